/*
 * Text template fragment that inflates a layout holding a single TextView. It reports itself as
 * never empty, offers no scroll view, and its setData takes the detail without changing any view.
 * It meets the same FragmentObserverImp contract as the other templates.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ResourceDetailVO;

public class TxtFragment extends AbsTempFragment implements FragmentObserverImp{
	private TextView txtView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.txt_fragment_main,container, false);
		txtView=(TextView) mainView.findViewById(R.id.txt_fragment_main_txt_view);
		
		return mainView;
	}
	
	@Override
	public void setData(ResourceDetailVO resourceDetailVO) {
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public View getScrollView() {
		return null;
	}

}

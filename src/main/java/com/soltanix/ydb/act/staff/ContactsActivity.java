/*
 * Matches the phone's contacts against staff records from the server and shows them in an
 * alphabet-indexed list with a prefix filter. When contactList is empty, onResume calls loadData,
 * which reads contacts through ContactDataUnity using the cache and sends them in a
 * getAddressBookStatusRequestData request. The handler copies the returned staff into contactList,
 * the full set, and into showList, the list the adapter displays. Each edit of the search box
 * starts a FilterAsync that filters a snapshot of contactList by name or mobile prefix and
 * replaces showList.
 */
package com.soltanix.ydb.act.staff;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.net.StaffInfoRequestData;
import com.soltanix.ydb.vo.StaffInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ContactGenerator;
import nf.framework.expand.widgets.AlphabetListView;
import nf.framework.expand.widgets.AlphabetOnItemClickListener;
import nf.framework.expand.widgets.AlphabetPositionListener;

public class ContactsActivity extends YdbBaseActivity implements OnClickListener
{
    private View    delBtn;
    private EditText searchEdt;

    private AlphabetListView alphabetListView;
    /**
     * Rows currently displayed; the adapter holds this same list, so it is only changed in place.
     */
    private List<StaffInfoVO> showList = new ArrayList<StaffInfoVO>();
    /**
     * Full server result, used as the source for every filter run.
     */
    private List<StaffInfoVO> contactList = new ArrayList<StaffInfoVO>();
    private StaffListAdapter contactAdapter;

    private int pageIndex;

    private StaffInfoRequestData    staffInfoRequestData;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        top_textview.setText("手机通讯录好友");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setOnClickListener(this);

        View view = LayoutInflater.from(this).inflate(R.layout.contacts_main, mainlayout, false);
        mainlayout.addView(view);
        
        searchEdt = (EditText) findViewById(R.id.addstaff_search_edit);
        delBtn = findViewById(R.id.addstaff_search_edit_delete_btn);
        delBtn.setOnClickListener(this);
        
        alphabetListView = (AlphabetListView)findViewById(R.id.contacts_main_alphabetlistView);
        contactAdapter = new StaffListAdapter(this, this.showList, 1);
        // Linear scan of showList returning the index of the first row whose head char starts with
        // the letter, ignoring case, or -1 when none matches. For example, heads ["A","Bai","bo"]
        // with letter "b" return 1.
        AlphabetPositionListener listener = new AlphabetPositionListener() {
            @Override
            public int getPosition(String letter) {
                if(showList!=null){
                    for(int i=0;i<showList.size();i++){
                        String pinyinHeadWord = showList.get(i).getHeadChar();
                        if(pinyinHeadWord!=null && pinyinHeadWord.length()>0){
                            Character firstLetter = pinyinHeadWord.charAt(0);
                            if(firstLetter!=null && firstLetter.toString().equalsIgnoreCase(letter)){
                                return i;
                            }
                        }
                    }
                }
                return -1;
            }
        };
        alphabetListView.setAdapter(contactAdapter, listener);
        // Each change, including clearing by delBtn, starts a new FilterAsync with the full text.
        searchEdt.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }
            
            public void afterTextChanged(Editable s)
            {
                new FilterAsync(s.toString()).execute();
                
            }
        });
        // Opens the user zone for the tapped row; a null item is ignored.
        alphabetListView.setOnItemClickListener(new AlphabetOnItemClickListener(){
            @Override
            public void OnItemClickListener(AdapterView<?> parent, View view, int position,long id) {
                StaffInfoVO staffInfo = (StaffInfoVO)parent.getItemAtPosition(position);
                if(staffInfo!=null)
                {
                    YdbIntentUtils.intentToUserZoneAct(ContactsActivity.this, staffInfo);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (leftButton.equals(v))
        {
            onBackPressed();
        }
        else if(delBtn.equals(v))
        {
            searchEdt.setText("");
        }
    }

    /**
     * Contacts load only while contactList is empty, so returning to a filled screen does not
     * reload, while an empty server result triggers a new load on each resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(contactList.isEmpty())
            loadData();
    }
    
    /**
     * Passing false lets a cached contact list be used; mill times the whole load and server
     * request for the log below.
     */
    private void loadData(){
        long mill = System.currentTimeMillis();
        new ContactDataUnity.LoadContactDataAsync( this, false, new ContactDataUnity.ContactListCallBack(){
            @Override
            public void onDataCallBack(List<ContactGenerator.ContactItemVO> list) {
                // A null list from the contact load sends no server request.
                if(list!=null)
                {
                    staffInfoRequestData = new StaffInfoRequestData(ContactsActivity.this);
                    staffInfoRequestData.getAddressBookStatusRequestData(absUIResquestHandler, list);
                    staffInfoRequestData.excute();
                    LogUtil.e(ContactsActivity.this, ""+(System.currentTimeMillis()-mill));
                }
            }
        }).execute();
    }

    AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler = new AbsUIResquestHandler<List<StaffInfoVO>>()
    {
        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
                List<StaffInfoVO> list,boolean hasNext)
        {
            // A null list leaves both lists unchanged; a non-null one, even empty, replaces the
            // full set and the displayed rows together.
            if( list != null )
            {
                contactList.clear();
                contactList.addAll(list);
                showList.clear();
                showList.addAll(list);
                contactAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData)
        {
            showProgressBar();
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
                String failureMsg)
        {
            showToast(failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData)
        {
            dismissProgressBar();
        }
    }; 

    /**
     * Filters contacts off the main thread; source is copied in the constructor, which runs on the
     * calling thread, so the loop works on a fixed snapshot.
     */
    private class FilterAsync extends AsyncTask<String, Integer, List<StaffInfoVO>>
    {
        private String  value;
        private List<StaffInfoVO> source;
        
        public FilterAsync(String searchKey){
            value = searchKey;
            source = new ArrayList<StaffInfoVO>(contactList);
        }
        
        @Override
        protected List<StaffInfoVO> doInBackground(String... params)
        {
            List<StaffInfoVO> temp = new ArrayList<StaffInfoVO>();
            // An empty key shows the whole contact set.
            if (TextUtils.isEmpty(value))
            {
                temp = contactList;
            }
            else
            {
                // Matching is a case-sensitive prefix test on the true name first and then on the
                // user name. For example, with value "13", a name "Zhang" fails but the user name
                // "13900" matches, and continue keeps a row from being added twice.
                for (StaffInfoVO staffInfo : source)
                {
                    String trueName = staffInfo.getDoctor().getTrueName();
                	if (trueName!=null && trueName.startsWith(value))
                    {
                        temp.add(staffInfo);
                        continue;
                    }
                    String mobile = staffInfo.getDoctor().getUserName();
                    if (mobile!=null && mobile.startsWith(value))
                    {
                        temp.add(staffInfo);
                    }
                }
            }
            return temp;
        }

        @Override
        protected void onPostExecute(List<StaffInfoVO> result)
        {
            // The result replaces the displayed rows on the main thread.
            showList.clear();
            showList.addAll(result);
            contactAdapter.notifyDataSetChanged();
        }

    }

}

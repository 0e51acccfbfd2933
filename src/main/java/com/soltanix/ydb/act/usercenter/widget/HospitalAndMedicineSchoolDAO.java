/*
 * Reads province, city and hospital rows from the local user database through UserDataDbHelper and
 * turns them into value objects. Each list method opens its own helper, walks the cursor reading
 * columns by position, then closes the cursor and the helper before returning the list.
 * SelectByChar works differently: it returns a live cursor over every province row, and closing
 * that cursor also closes its helper, so the caller owns both.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.soltanix.ydb.act.usercenter.widget.vo.CityVO;
import com.soltanix.ydb.act.usercenter.widget.vo.HospitalVO;
import com.soltanix.ydb.act.usercenter.widget.vo.ProvinceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 多纬度条件查询(省份)
 */
public class HospitalAndMedicineSchoolDAO {
	/**
	 * Created on the first getInstance call; the context passed in is not kept.
	 */
	private static HospitalAndMedicineSchoolDAO hamsdao = null;

	public static HospitalAndMedicineSchoolDAO getInstance(Context context) {
		if (hamsdao == null) {
			hamsdao = new HospitalAndMedicineSchoolDAO();
		}
		return hamsdao;
	}

	public List<ProvinceVO> getProvinceList(Context mcontext) {
		List<ProvinceVO> list = new ArrayList<ProvinceVO>();
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		Cursor cursor = dbsource.GetData("province", new String[] { "id",
				"provinceName" }, null, null, null, null, null);
		// Columns are read by position in projection order: 0 is the id, 1 is the name.
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String provinceName = cursor.getString(1);
			ProvinceVO province = new ProvinceVO(id, provinceName);
			list.add(province);
		}
		cursor.close();
		dbsource.close();
		return list;
	}

	public List<CityVO> getCityList(Context mcontext, int provinceId) {
		List<CityVO> list = new ArrayList<CityVO>();
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		// The selection is built by joining in an int, so provinceId 3 gives "provinceId=3" and no
		// selection arguments are needed.
		Cursor cursor = dbsource.GetData("city", new String[] { "id",
				"cityName" }, "provinceId=" + provinceId, null, null, null,
				null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String cityName = cursor.getString(1);
			CityVO city = new CityVO();
			city.setId(id);
			city.setCityName(cityName);
			list.add(city);
		}
		cursor.close();
		dbsource.close();
		return list;
	}

	public List<HospitalVO> getHospitalList(Context mcontext, int cityId) {
		List<HospitalVO> list = new ArrayList<HospitalVO>();
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		// In the hospital table the key column is "_id" and the name column is "tagName".
		Cursor cursor = dbsource.GetData("hospital", new String[] { "_id",
				"tagName" }, "cityId=" + cityId, null, null, null, null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String hospitalName = cursor.getString(1);
			HospitalVO hospital = new HospitalVO(id, hospitalName);
			list.add(hospital);
		}
		cursor.close();
		dbsource.close();
		return list;
	}

	public Cursor SelectByChar(Context context, CharSequence constraint) {

		final UserDataDbHelper dbsource = new UserDataDbHelper(context);

		dbsource.open();
		Cursor cursor = dbsource.GetData("province", new String[] { "id",
				"provinceName" }, null, null, null, null, null);

		// The wrapper ties the helper's lifetime to the cursor: close() closes the cursor first
		// and then the helper, so the helper stays open until the caller closes the returned
		// cursor.
		return new CursorWrapper(cursor) {
			@Override
			public void close() {
				super.close();
				dbsource.close();
			}
		};

	}
}

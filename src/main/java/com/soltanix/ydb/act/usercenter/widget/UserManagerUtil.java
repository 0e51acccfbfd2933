/*
 * Reads the app's user-profile reference data from SQLite: email suffixes, provinces, cities,
 * hospitals, colleges, and tag tables such as mediacalspeciality, Position, universityspeciality
 * and degree. One lazily created shared instance serves callers through getInstance. Methods that
 * take a SQLiteDatabase run on a database the caller already opened, and the Cursor-returning ones
 * leave that cursor for the caller to close. Methods that take a Context open their own
 * UserDataDbHelper, read, then close the cursor and the helper before returning. Chooser name
 * lists start with a prompt string, names map back to ids through getParamIdByName and
 * getParamNameByID, and getContentFilterSuffixs picks out words in text that begin with what the
 * user typed.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalnetor.zzs.adapter.SpinnerListCursorAdpter;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.usercenter.widget.vo.CityVO;
import com.soltanix.ydb.act.usercenter.widget.vo.ProvinceVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.util.io.FileUtils;

public class UserManagerUtil {

	

	/**
	 * Holds the single instance; it is created on the first getInstance call and is never reset.
	 */
	private static UserManagerUtil umu =null;

	

	/**
	 * Synchronized so two threads calling at once cannot each create an instance; the private
	 * constructor leaves this method as the only way to get one.
	 */
	public static synchronized UserManagerUtil getInstance(){
		
		if(umu==null){
			umu = new  UserManagerUtil();
		}
		return umu;
	}

	private UserManagerUtil(){
		
		
	}
	
	/**
	 * 获取游标适配器
	 * @param mcontext
	 * @param type
	 * @return
	 */
	public SpinnerListCursorAdpter getCursorAdpter(Context mcontext,int type){
		
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		// Opens the helper and hands its open database to the adapter; nothing in this method
		// closes it, so it stays open while the adapter uses it.
		SQLiteDatabase database = dbsource.open().getmDb();
		SpinnerListCursorAdpter adpter = new SpinnerListCursorAdpter(mcontext, null,
				1,
				database,type
				);

		return adpter;
	}

	/**
	 * 通过邮箱关键字查找所有邮箱后缀
	 * @param constraint
	 * @param database
	 * @return Cursor
	 */
	public Cursor SelectEmailSuffixByChar(CharSequence constraint,SQLiteDatabase database){
		String[] columns = {"_id","emailsuffix"};
		String selection = null;
		String[] selectionArgs = null;
		Cursor cursor = null;
		// A null or empty constraint skips the query and returns null, so callers must handle a
		// null cursor. Without an "@" the selection stays null and every suffix row comes back.
		if (constraint != null && constraint.length() != 0) {
			if(constraint.toString().contains("@")){
				// Keeps the text from the first "@" onward, so "tom@gm" becomes "@gm" and is
				// matched as "%@gm%".
				String constr = constraint.toString().substring(constraint.toString().indexOf("@"));
				selection = "emailsuffix like ?";
				selectionArgs = new String[]{"%"+ constr +"%"};
			}
			cursor = database.query("emailsuffix", columns, selection, selectionArgs, null, null, null);
		}
		return cursor;
	}

	/**
	 * 获取缺省邮箱后缀
	 * @param mcontext 
	 * @param fileName 
	 * @return
	 */
	public String[] getemailSuffixs(Context mcontext,String fileName) {
		// Reads the whole asset file as text and parses it with emailSuffix.
		String emailSuffixContent = FileUtils.getAssetFileContent(mcontext, fileName) ;
		return emailSuffix(emailSuffixContent);
	}

	/**
	 * 获取邮箱缺省后缀内容
	 * @param emailSuffixContent
	 * @return String[]
	 */
	private String[] emailSuffix(String emailSuffixContent) {
		// Strips any <...> tags and all whitespace, splits on "@", then puts "@" back in front of
		// each piece, so "x.com @y.org" gives ["@x.com","@y.org"]. String.split keeps a leading
		// empty piece but drops trailing ones.
		String[] chars = emailSuffixContent.replaceAll("<.+?>|\\s*", "").split("@");
		for(int i=0;i<chars.length;i++){
			chars[i]="@"+chars[i];
		}
		return chars;
	}

	/**
	 * 通过医院名称获取hospitalId
	 * @param mcontext
	 * @param hospitalName
	 * @return String hospitalId
	 */
	@Deprecated
	public String getHospitalIdByHospitalName(Context mcontext,String hospitalName) {
		String hospitalId = null;
		String sql = "select hospitalId from hospital where hospitalName =?";
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		Cursor cursor =  dbsource.getmDb().rawQuery(sql, new String[]{hospitalName});
		// The loop leaves the last matching row's id; with no match the result stays null.
		while (cursor.moveToNext()) {
			hospitalId = cursor.getString(0) ;
		}
		cursor.close();
		dbsource.close();
		return hospitalId;
	}
	
	/**
	 * 通过院校名称获取collegeId
	 * @return String collegeId
	 */
	@Deprecated
	public String getCollegeIdByCollegeName(Context mcontext,String collegeName) {
		String collegeId = null;
		String sql = "select collegeId from college where collegeName =?";
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		Cursor cursor =  dbsource.getmDb().rawQuery(sql, new String[]{collegeName});
		// Same rule as the hospital lookup: the last match wins, and null is returned when nothing
		// matches.
		while (cursor.moveToNext()) {
			collegeId = cursor.getString(0) ;
		}
		cursor.close();
		dbsource.close();
		return collegeId;
	}
	
	/**
	 * 查找全部的医院名称 
	 * @param database
	 * @return
	 */
	public Cursor SelectNewHospticalByChar(CharSequence constraint,int currentState,String paramName,SQLiteDatabase database) {
		
		Cursor cursor = null;
		// Only a null constraint returns null; an empty one becomes the pattern "%%" and matches
		// every row.
		if (constraint != null) {
			String sql = "";
			// State 1 and the default run the same unfiltered query; state 2 narrows to the cities
			// of the province named paramName, and state 3 narrows to one city.
			switch (currentState) {
			case 1:
				// Grouping by hospitalName with count>=1 keeps one row per distinct name. The
				// search runs on OtherHospitalName, but hospitalName is the column returned.
				sql = "select _id,hospitalName,cityId from hospital where OtherHospitalName like ? " +
						"group by hospitalName having  count(hospitalName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%"});
				break;
			case 2://省
				// A null or empty paramName throws before any lookup runs.
				if(TextUtils.isEmpty(paramName)){
					throw new NFRuntimeException("参数名不能为空");
				}
				// The province is resolved by exact name, and its id feeds the subquery over
				// city.provinceId.
				ProvinceVO province = SelectProvinceVOByProvinceName(paramName, database);
				sql = "select _id,hospitalName,cityId from hospital where OtherHospitalName like ? " +
						"and cityId in (select c._id from  city c where c.provinceId = ? ) " +
						"group by hospitalName having  count(hospitalName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%",String.valueOf(province.getId())});

				break;
			case 3://市
				if(TextUtils.isEmpty(paramName)){
					throw new NFRuntimeException("参数名不能为空");
				}
				// The city is resolved by exact name, and its id is compared directly with
				// hospital.cityId.
				CityVO city = SelectCityVOByCityName(paramName, database);
				sql = "select _id,hospitalName,cityId from hospital where OtherHospitalName like ? " +
						"and cityId =? " +
						"group by hospitalName having  count(hospitalName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%",String.valueOf(city.getId())});
				break;

			default:
				sql = "select _id,hospitalName,cityId from hospital where OtherHospitalName like ? " +
						"group by hospitalName having  count(hospitalName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%"});
				break;
			}

		}
		
		return cursor;
	}
	
	
	/**
	 * 根据市ID查医院
	 * @param cityId
	 * @param database
	 * @return
	 */
	public Cursor SelectHospticalByCityId(int cityId,SQLiteDatabase database){
		String sql = "select _id,hospitalName ,cityId from hospital where cityId =? " +
				"group by hospitalName having  count(hospitalName)>=1 order by  _id";
		// Uses the same distinct-name grouping as the search queries, filtered only by city id.
		return database.rawQuery(sql, new String[]{String.valueOf(cityId)});
	}
	
	/**
	 * 查找所有的省信息
	 * @param database
	 * @return Cursor
	 */
	public Cursor SelectAllProvince(SQLiteDatabase database){
		String[] columns= {"_id","provinceName"};
		// Returns every province row, with no ordering given.
		return database.query("province", columns, null, null, null, null, null);
	}
	
	/**
	 * 通过城市名获取省名
	 * @param cityName
	 * @param database
	 * @return
	 */
	public ProvinceVO SelectProvinceIdByCityName(String cityName,SQLiteDatabase database){
		String[] columns = {"_id","provinceName"};
		// The subquery takes the provinceId of the city whose name matches cityName through LIKE.
		// No wildcards are added, so the name is matched as given, and any % or _ inside it still
		// acts as a wildcard.
		String selection = "_id = (select provinceId from city where cityName  like ?)";
		Cursor cursor = database.query("province", columns, selection, new String[]{cityName}, null, null, null);
		// With no matching row, the object is returned as freshly constructed, never null.
		ProvinceVO province = new ProvinceVO();
		if (cursor.moveToNext()) {
			province.setId(cursor.getInt(0));
			province.setProvinceName(cursor.getString(1));
		}
		cursor.close();
		return province;
	}
	
	/**
	 * 通过省名获取省ID
	 * @param provinceName
	 * @param database
	 * @return ProvinceVO
	 */
	public ProvinceVO SelectProvinceVOByProvinceName(String provinceName,SQLiteDatabase database){
		String[] columns = {"_id","provinceName"};
		String selection = "provinceName = ?";
		Cursor cursor = database.query("province", columns, selection, new String[]{provinceName}, null, null, null);
		ProvinceVO province = new ProvinceVO();
		if (cursor.moveToNext()) {
			province.setId(cursor.getInt(0));
			province.setProvinceName(cursor.getString(1));
		}
		cursor.close();
		return province;
	}
	
	/**
	 * 通过省ID获取市信息
	 * @param provinceId
	 * @param database
	 * @return Cursor
	 */
	public Cursor SelectCityByProvinceId(int provinceId,SQLiteDatabase database){
		String[] columns = {"_id","cityName","provinceId"};
		// The id is an int, so plain concatenation yields text such as "provinceId = 12".
		String selection = "provinceId = "+provinceId;
		return database.query("city", columns, selection, null, null, null, null);
	}
	
	/**
	 * 通过城市名获取城市ID
	 * @param cityName
	 * @param database
	 * @return
	 */
	public CityVO SelectCityVOByCityName(String cityName,SQLiteDatabase database){
		String[] columns = {"_id","cityName","provinceId"};
		String selection = "cityName = ?";
		Cursor cursor = database.query("city", columns, selection, new String[]{cityName}, null, null, null);
		CityVO city = new CityVO();
		if (cursor.moveToNext()) {
			city.setId(cursor.getInt(0));
			city.setCityName(cursor.getString(1));
			city.setProvinceId(cursor.getInt(2));
		}
		cursor.close();
		return city;
	}
	
	/**
	 * 通过cityId查cityName
	 * @param cityId
	 * @param database
	 * @return
	 */
	public CityVO SelectCityByCityId(int cityId,SQLiteDatabase database){
		String[] columns = {"_id","cityName","provinceId"};
		String selection = "_id = "+cityId;
		Cursor cursor = database.query("city", columns, selection, null, null, null, null);
		CityVO city = new CityVO();
		// With an unmatched id, the CityVO is returned with its fields left unset.
		if (cursor.moveToNext()) {
			city.setId(cursor.getInt(0));
			city.setCityName(cursor.getString(1));
			city.setProvinceId(cursor.getInt(2));
		}
		cursor.close();
		return city;
	}
	
	/**
	 * 查找全部的医学院校
	 * @param database
	 * @return
	 */
	public Cursor SelectMedicalCollegeByChar(CharSequence constraint,int currentState,String paramName,SQLiteDatabase database) {
		Cursor cursor = null;
		if (constraint != null) {
			String sql = "";
			// State 1 and the default search all colleges; state 4 narrows to a province resolved
			// by exact name.
			switch (currentState) {
			case 1:
				sql = "select _id,collegeName,provinceId from college where OtherCollegeName like ?" +
						" group by collegeName having  count(collegeName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%"});
				break;

			case 4://毕业院校
				if(TextUtils.isEmpty(paramName)){
					throw new NFRuntimeException("参数名不能为空");
				}
				ProvinceVO province = SelectProvinceVOByProvinceName(paramName, database);
				sql = "select _id,collegeName,provinceId from college where OtherCollegeName like ? " +
						"and provinceId =? group by collegeName having  count(collegeName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%",String.valueOf(province.getId())});
				break;

			default:
				sql = "select _id,collegeName,provinceId from college where OtherCollegeName like ?" +
						" group by collegeName having  count(collegeName)>=1 order by  _id";
				cursor =  database.rawQuery(sql, new String[]{"%" + constraint.toString() + "%"});
				break;
			}

		}
		return cursor;
	}
	
	public ProvinceVO SelectProvinceByProvinceId(int provinceId,SQLiteDatabase database){
		String[] columns = {"_id","provinceName"};
		String selection = "_id = "+provinceId;
		Cursor cursor = database.query("province", columns, selection, null, null, null, null);
		ProvinceVO province = new ProvinceVO();
		if (cursor.moveToNext()) {
			province.setId(cursor.getInt(0));
			province.setProvinceName(cursor.getString(1));
		}
		cursor.close();
		return province;
	}
	
	
	/**
	 * 根据省ID查医学院校信息
	 * @param provinceId
	 * @param database
	 * @return
	 */
	public Cursor SelectCollegeByProvinceId(int provinceId,SQLiteDatabase database){
		String sql = "select _id,collegeName ,provinceId from college where provinceId = ? " +
				"group by collegeName having  count(collegeName)>=1 order by  _id";
		return database.rawQuery(sql, new String[]{String.valueOf(provinceId)});
	}
	

	/**
	 * 获取学科归属称谓
	 * @param mcontext
	 * @return
	 */
	public Object[] getHospitalSpeciality(Context mcontext){
		// Delegates with parent id 1532, the one value for which the overload uses the top-level
		// prompt string.
		return getHospitalSpeciality(mcontext, 1532);
	}
	public Object[] getHospitalSpeciality(Context mcontext,int parentId){
		List<String> specialityList = new ArrayList<String>();
		// The prompt goes in at index 0, so the tag names start at index 1 of the returned array.
		if(parentId==1532){
			specialityList.add(mcontext.getString(R.string.UserManagerUtil_select_hospitalspeciality_chooser));
		}else{
			specialityList.add(mcontext.getString(R.string.UserManagerUtil_select_child_hospitalspeciality_chooser));
		}
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns = {"TagName"};
		// Selects the rows whose ParentID equals parentId, ordered by OrderNo.
		Cursor cursor = dbsource.GetData("mediacalspeciality", columns, "ParentID='"+parentId+"'", null, null, null, "OrderNo");
		while (cursor.moveToNext()) {
			specialityList.add(cursor.getString(0));
		}
		cursor.close();
		dbsource.close();
		return specialityList.toArray();
	}
	
	/**
	 * 根据学科归属名称获取学科归属id
	 * @param mcontext
	 * @param tagName
	 * @return
	 */
	public int getHospitalSpecialityIdByName(Context mcontext,String tagName){
		return getParamIdByName(mcontext,"mediacalspeciality",tagName);
	}

	/**
	 * 根据学科归属ID获取学科归属名称
	 * @param mcontext
	 * @param id ID
	 * @return String ParamName
	 */
	public String getHospitalSpecialityNameByID(Context mcontext,int id){
		return getParamNameByID(mcontext, "mediacalspeciality", id);
		
	}
	
	/**
	 * 获取父级名称
	 * @param mcontext 
	 * @param childID
	 * @return String 
	 */
	public String getParentHospitalName(Context mcontext,int childID){
		// Stays 0 when no row has this ID, and the name lookup then runs for ID 0.
		int parentId = 0;
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns = {"ParentID"};
		Cursor cursor = dbsource.GetData("mediacalspeciality", columns, "ID='"+childID+"'", null, null, null, null);
		while (cursor.moveToNext()) {
			parentId = cursor.getInt(0);
		}
		cursor.close();
		dbsource.close();
		return getHospitalSpecialityNameByID(mcontext, parentId);
	}
	
	/**
	 * 获取父级ID
	 * @param mcontext
	 * @param childId
	 * @return int
	 */
	public int getParentItem(Context mcontext ,int childId){
		int parentId = 0;
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns = {"ParentID"};
		Cursor cursor = dbsource.GetData("mediacalspeciality", columns, "ID='"+childId+"'", null, null, null, null);
		while (cursor.moveToNext()) {
			parentId = cursor.getInt(0);
		}
		cursor.close();
		dbsource.close();
		return parentId;
	}
	
	/**
	 * 判断是否为子级菜单项（父级的Level为-2）
	 * @param mcontext
	 * @param id
	 * @return boolean
	 */
	public boolean isChildItem(Context mcontext,int id){
		boolean isChild = false;
		// The parent comes from getParentItem, which returns 0 when the id is unknown.
		int parentId  = getParentItem(mcontext, id);
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns = {"Level"};
		Cursor cursor = dbsource.GetData("mediacalspeciality", columns, "ID='"+parentId+"'", null, null, null, null);
		if(cursor.moveToNext()){
			// A parent whose Level is -2 marks the given id as a child item.
			if(cursor.getInt(0)==-2){
				isChild = true;
			}
		}
		cursor.close();
		dbsource.close();
		return isChild;
	}

	/**
	 * 判断是否包含子级菜单
	 * @param mcontext
	 * @param id
	 * @return boolean
	 */
	public boolean hasChildItem(Context mcontext,int id){
		boolean hasChild = false;
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns = {"Level"};
		Cursor cursor = dbsource.GetData("mediacalspeciality", columns, "ID='"+id+"'", null, null, null, null);
		if(cursor.moveToNext()){
			// Level -2 on the item itself means it has children.
			if(cursor.getInt(0)==-2){
				hasChild = true;
			}
		}
		cursor.close();
		dbsource.close();
		return hasChild;
	}

	/**
	 * 获取用户职位
	 * @param mcontext
	 * @return
	 */
	public Object[] getUserPosition(Context mcontext){
		// No ordering is passed, so rows come back in whatever order the query yields.
		return 	getParamNames(mcontext,mcontext.getString(R.string.UserManagerUtil_select_doctor_chooser),"Position",null);
	}

	/**
	 * 获取用户职位ID
	 * @return int
	 */
	public int getUserPositionId(Context mcontext,String tagName){
		return getParamIdByName(mcontext, "Position", tagName);
	}
	
	/**
	 * 根据职位ID获取职位名称
	 * @param mcontext
	 * @param id
	 * @return String UserPositionName
	 */
	public String getUserPositionByID(Context mcontext,int id) {
		return getParamNameByID(mcontext, "Position", id);
	}

	/**
	 * 获取大学专业
	 * @param mcontext
	 * @return
	 */
	public Object[] getUniversitySpeciality(Context mcontext){
		return 	getParamNames(mcontext,mcontext.getString(R.string.UserManagerUtil_select_universityspeciality_chooser),"universityspeciality",null);
	}

	/**
	 * 根据大学专业名称获取大学专业ID
	 * @param mcontext
	 * @return
	 */
	public int getUniversitySpecialityIdByName(Context mcontext,String tagName){
		return getParamIdByName(mcontext, "universityspeciality", tagName);
	}

	/**
	 * 通过大学专业ID获取专业名称
	 * @param mcontext
	 * @param id
	 * @return
	 */
	public String getUniversitySpecialityNameByID(Context mcontext,int id) {
		return getParamNameByID(mcontext, "universityspeciality", id);
	}

	/**
	 * 获取用户学位信息
	 * @param mcontext
	 * @return
	 */
	public Object[] getDegree(Context mcontext){
		// Of the lists here, only the degree list passes an ordering column, OrderNo.
		return getParamNames(mcontext,mcontext.getString(R.string.UserManagerUtil_select_degree_chooser),"degree","OrderNo ");
	}

	/**
	 * 通过学位名称获取学位ID
	 * @return int
	 */
	public int getDegreeIdByName(Context mcontext ,String tagName){
		return getParamIdByName(mcontext, "degree", tagName);
	}
	
	public String getDegreeNameByID(Context mcontext,int id){
		return getParamNameByID(mcontext, "degree", id);

	}

	/**
	 * 通过表名，显示提示信息，排序条件获取全部TagName
	 * @param mcontext
	 * @param referName
	 * @param tableName
	 * @param OrderBy
	 * @return Object[]
	 */
	public Object[] getParamNames(Context mcontext,String referName,String tableName,String OrderBy){
		List<String> list =new ArrayList<String>();
		// The prompt is always element 0, so a caller mapping a chosen position back to a tag must
		// skip that index.
		list.add(referName);
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns= {"TagName"};
		Cursor cursor = dbsource.GetData(tableName, columns, null, null, null, null, OrderBy);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		dbsource.close();
		return list.toArray();
	}
	
	/**
	 * Returns the TagName of the last row whose ID equals id, or null when there is none.
	 */
	public String getParamNameByID(Context mcontext,String tableName ,int id) {
		String ParamName = null ;
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns= {"TagName"};
		Cursor cursor = dbsource.GetData(tableName, columns, "ID='"+id+"'", null, null, null, null);
		while (cursor.moveToNext()) {
			ParamName = cursor.getString(0);
		}
		cursor.close();
		dbsource.close();
		return ParamName;
	}

	/**
	 * 通过参数名和表名获取id
	 * @param tableName
	 * @param tagName
	 * @return
	 */
	public int getParamIdByName(Context mcontext,String tableName ,String tagName) {
		int paramId = 0;
		UserDataDbHelper dbsource = new UserDataDbHelper(mcontext);
		dbsource.open();
		String[] columns= {"id"};
		// Reads the id column and returns 0 when no TagName matches, so 0 also means not found.
		Cursor cursor = dbsource.GetData(tableName, columns, "TagName='"+tagName+"'", null, null, null, null);
		while (cursor.moveToNext()) {
			paramId = cursor.getInt(0);
		}
		cursor.close();
		dbsource.close();
		return paramId;
	}
	
	/**
	 * 获取正则表达式的匹配内容元素
	 * @param content
	 * @param input
	 * @return
	 */
	public List getContentFilterSuffixs(CharSequence content,String input){
		List list = new ArrayList<String>();
		if(content!=null){
			Pattern pw = null;
			// Checks whether the input contains any CJK ideograph in the range U+4E00 to U+9FA5.
			Pattern inputPw = Pattern.compile("[\u4e00-\u9fa5]+");
			if (!inputPw.matcher(input).find()) {
				// For non-CJK input, this matches a word that starts at a boundary with the
				// literal input, followed by word characters or one CJK character, ignoring case.
				// For example, input "ab" on "Abc abd ab" finds "Abc", "abd" and "ab".
				pw = Pattern.compile("(\\b"+Pattern.quote(input)+"([\\w]*|[\u4e00-\u9fa5])(\\b))",Pattern.CASE_INSENSITIVE);
			}else{
				// For CJK input, this matches the literal input followed by any run of CJK
				// characters.
				pw = Pattern.compile(Pattern.quote(input)+"([\u4e00-\u9fa5]*)(\\b)",Pattern.CASE_INSENSITIVE);
			}

			Matcher m = pw.matcher(content);
			while(m.find()){
				String mStr = m.group();
				// List.contains compares case-sensitively, so "Ab" and "ab" are both kept.
				if (!list.contains(mStr))
					list.add(mStr);
			}
			Object[] objList = list.toArray();
			// Natural String order puts uppercase first, so the example sorts to "Abc", "ab",
			// "abd". Arrays.asList then gives a fixed-size list, which callers cannot add to or
			// remove from.
			Arrays.sort(objList);
			list =  Arrays.asList(objList);
			return list;
		}
		// Null content returns the empty, modifiable list created above.
		return list;
	}


}

/*
 * Loads lists of staff and turns each reply into a List<StaffInfoVO>: colleagues, visitors, group
 * tutors, address-book matches, keyword search, and doctor search by channel. Every request method
 * sets the fields snsEnum and isSearchDoc before calling requestDataFromNet. buildUrl and
 * resolveJsonToObject read those fields afterwards to choose the endpoint and the parsing route,
 * so they reflect only the latest call. The address-book request also keeps the caller's contact
 * list, so that parsed results can take names from local contacts. No cache file is named.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.YdbConstant.SNSEnum;
import com.soltanix.ydb.YdbConstant.YdbChannelEnum;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.TutorVO;
import com.soltanix.ydb.vo.VisitorVO;
import com.soltanix.ydb.vo.YdbContactDataDeserialize;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ContactGenerator.ContactItemVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffInfoRequestData extends YdbBaseRequestData<List<StaffInfoVO>> {

	/**
	 * Selects the SNS endpoint and the element type; getSearchDoctorList leaves it untouched and
	 * relies on isSearchDoc instead.
	 */
	private SNSEnum						snsEnum;

	/**
	 * True only after getSearchDoctorList; every other request clears it. When true, buildUrl uses
	 * the channel URL and parsing takes the YdbUserInfoVO route.
	 */
	private boolean						isSearchDoc;

	/**
	 * Starts empty and is replaced only when getAddressBookStatusRequestData receives a non-null
	 * list; resolveJsonToObject looks up mobiles in it.
	 */
	private List<ContactItemVO>	contactItemList	= new ArrayList<ContactItemVO>();

	public StaffInfoRequestData(Context context) {
		super(context, false);
	}

	public void getColleagueListRequestData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler,
			int pageIndex) {
		snsEnum = SNSEnum.getColleagueList;
		// Uses the two-value setParamData, so pageIndex is sent as pageIndex and 20 as pageSize.
		setParamData(absUIResquestHandler, pageIndex, 20);
	}

	public void getVisitorsListRequestData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler,
			int userID, int pageIndex, int pageSize) {
		snsEnum = SNSEnum.visitors;
		setParamData(absUIResquestHandler, userID, pageIndex, pageSize);
	}

	public void getGroupInfoListRequestData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler,
			int classID, int pageIndex) {
		snsEnum = SNSEnum.getGroupInfo;
		// In the three-value overload, classID is sent under the userID key.
		setParamData(absUIResquestHandler, classID, pageIndex, 20);
	}

	public void getAddressBookStatusRequestData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler,
			List<ContactItemVO> list) {
		snsEnum = SNSEnum.getAddressBookStatus;
		isSearchDoc = false;
		// Each mobile is followed by a comma, so contacts a and b give "a,b,". A null list sends
		// an empty string and keeps the earlier contactItemList.
		StringBuffer mobiles = new StringBuffer();
		if (list != null) {
			for (ContactItemVO contactItemVO : list) {
				mobiles.append(contactItemVO.getmobile());
				mobiles.append(",");
			}
			this.contactItemList = list;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobiles", mobiles.toString());
		requestDataFromNet(paramMap, absUIResquestHandler, true);
	}
	
	public void searchRequestData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler,
			String key) {
		snsEnum = SNSEnum.search;
		isSearchDoc = false;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("key", key);
		requestDataFromNet(paramMap, absUIResquestHandler, true);
	}
	
	public void getSearchDoctorList(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler, String channelKey,
			String SearchName, int pageIndex) {
		// snsEnum keeps its previous value; buildUrl and resolveJsonToObject test isSearchDoc
		// first, so it is not consulted on this path.
		isSearchDoc = true;
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("key", SearchName);
		paramMap.put("channelKey", channelKey);
		paramMap.put("pageIndex", String.valueOf(pageIndex));
		paramMap.put("pageSize", String.valueOf(20));	
		
		requestDataFromNet(paramMap, absUIResquestHandler, true);
	}

	private void setParamData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler, int indexID,
			int pageIndex) {
		isSearchDoc = false;
		Map<String, String> paramMap = new HashMap<String, String>();
		// The second argument is sent as pageIndex and the third as pageSize, whatever the
		// parameter names say.
		paramMap.put("pageIndex", String.valueOf(indexID));
		paramMap.put("pageSize", String.valueOf(pageIndex));
		requestDataFromNet(paramMap, absUIResquestHandler, true);
	}

	private void setParamData(final AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler, int userID,
			int indexID, int pageIndex) {
		isSearchDoc = false;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userID", String.valueOf(userID));
		paramMap.put("pageIndex", String.valueOf(indexID));
		paramMap.put("pageSize", String.valueOf(pageIndex));
		requestDataFromNet(paramMap, absUIResquestHandler, true);
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<List<StaffInfoVO>> baseResultVO) {

		// Success hands getEntry, the parsed list, to the handler; failure hands the server error
		// message. Either call is skipped when no handler is set.
		if (baseResultVO.isResult()) {
			List<StaffInfoVO> retObj = baseResultVO.getEntry();
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(StaffInfoRequestData.this, retObj, baseResultVO.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(StaffInfoRequestData.this, baseResultVO.getErrMsg());
			}
		}

	}

	@Override
	protected String buildUrl() {
		String url = null;
		if (isSearchDoc) {
			// The concatenated channel URL is used as a format pattern. The channelKey filled into
			// it is read back from mMap and is expected to be the value getSearchDoctorList put in
			// its parameters.
			url = String.format(ZZSContant.ChannelIP + YdbChannelEnum.searchDoctor, mMap.get("channelKey"));
		} else {
			if (snsEnum == null) {
				throw new NFRuntimeException("snsEnum is Empty");
			}
			url = YdbConstant.SNSIp + snsEnum;
		}
		return url;
	}

	@Override
	protected List<StaffInfoVO> resolveJsonToObject(String jsonData) {
		List<StaffInfoVO> staffList = null;
		if (TextUtils.isEmpty(jsonData)) {
			return staffList;
		}

		if (isSearchDoc) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			Type listType = new TypeToken<List<YdbUserInfoVO>>() {
			}.getType();
			List<YdbUserInfoVO> stafflist = gson.fromJson(jsonData, listType);

			staffList = new ArrayList<StaffInfoVO>();
			for (YdbUserInfoVO ydbUserInfoVO : stafflist) {
				StaffInfoVO staffInfoVO = new StaffInfoVO();
				staffInfoVO.setDoctor(ydbUserInfoVO);
				staffList.add(staffInfoVO);
			}
		} else {
			// Group info arrives as an object, and only its myTutorList array is passed on to
			// Gson. If the text is not valid JSON the exception is ignored and the original text
			// is parsed.
			if (this.snsEnum == SNSEnum.getGroupInfo) {
				try {
					JSONObject jObj = new JSONObject(jsonData);
					JSONArray jsonArray = jObj.optJSONArray("myTutorList");
					jsonData = jsonArray.toString();
				} catch (JSONException e) {
				}
			}
			GsonBuilder gsonBuilder = new GsonBuilder();

			if (this.snsEnum == SNSEnum.getAddressBookStatus) {
				// The custom deserializer is registered only for address-book replies.
				gsonBuilder.registerTypeAdapter(StaffInfoVO.class, new YdbContactDataDeserialize());
			}

			Gson gson = gsonBuilder.create();
			Type listType = null;

			// The element type follows the action: VisitorVO for visitors, TutorVO for group info,
			// and StaffInfoVO otherwise.
			if (this.snsEnum == SNSEnum.visitors) {
				listType = new TypeToken<List<VisitorVO>>() {
				}.getType();
			} else if (this.snsEnum == SNSEnum.getGroupInfo) {
				listType = new TypeToken<List<TutorVO>>() {
				}.getType();
			} else {
				listType = new TypeToken<List<StaffInfoVO>>() {
				}.getType();
			}

			staffList = gson.fromJson(jsonData, listType);
			if (this.snsEnum == SNSEnum.getAddressBookStatus) {
				if (contactItemList != null && !contactItemList.isEmpty()) {
					// replace names and index chars with those from the local address book
					for (StaffInfoVO staffInfoVO : staffList) {
						if (staffInfoVO.getDoctor() != null && !TextUtils.isEmpty(staffInfoVO.getDoctor().getUserName())) {
							ContactItemVO tempItem = new ContactItemVO();
							tempItem.setMobile(staffInfoVO.getDoctor().getUserName());
							// indexOf matches through ContactItemVO.equals against a probe holding
							// only the mobile. The result therefore depends on how that class
							// compares items, and unmatched entries keep the server's names.
							int indexOf = contactItemList.indexOf(tempItem);
							if (indexOf >= 0) {
								ContactItemVO contactItemVO = contactItemList.get(indexOf);
								staffInfoVO.getDoctor().setTrueName(contactItemVO.getFullName());
								staffInfoVO.setHeadChar(contactItemVO.getHeadChar());
							}
						}
					}
				}
			}
		}
		return staffList;
	}

	@Override
	public List<StaffInfoVO> getDataFromCache() {
		String cacheStr = getCacheStr();
		if (!TextUtils.isEmpty(cacheStr)) {
			BaseResultVO<List<StaffInfoVO>> baseResultVO = parserBaseResultVO(cacheStr);
			// Cache text is parsed twice: first into the result wrapper, then retObj's string form
			// goes through resolveJsonToObject using the current snsEnum and isSearchDoc.
			if (baseResultVO != null && baseResultVO.getRetObj() != null) {
				String jsonData = baseResultVO.getRetObj().toString();
				return resolveJsonToObject(jsonData);
			}
		}

		// Returns an empty list, not null, when nothing usable is cached, although the parse path
		// above can still return null.
		return new ArrayList<StaffInfoVO>();
	}

}

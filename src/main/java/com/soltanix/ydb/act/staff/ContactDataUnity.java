/*
 * Loads phone contacts on a background AsyncTask and caches them as JSON in the app's cache
 * directory. LoadContactDataAsync shows a progress dialog, and then doInBackground returns the
 * cached list when allowed and non-empty. Otherwise it reads contacts from ContactGenerator, sorts
 * them, writes the JSON to a temp file and renames that file onto the cache file. onPostExecute
 * dismisses the dialog and passes the list, or null after an exception or when no data was read,
 * to ContactListCallBack. jsonToList and listToJson do the Gson conversion with a TypeToken for
 * the generic list type.
 */
package com.soltanix.ydb.act.staff;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.android.ContactGenerator;
import nf.framework.core.util.android.ContactGenerator.ContactItemVO;
import nf.framework.core.util.io.FileUtils;
import nf.framework.expand.dialog.ProgressDialog;

public class ContactDataUnity {
    /**
     * Name of the cache file inside getCacheDir().
     */
    private static final String CantactFile="contact";
    /**
     * The JSON is written to this file first and then renamed onto the cache file name.
     */
    private static final String ContactFileCache="contact.temp";
    /**
     * Called from onPostExecute on the main thread; the list can be null.
     */
    public interface ContactListCallBack{
        void onDataCallBack(List<ContactItemVO> list);
    }

    public static class LoadContactDataAsync extends AsyncTask<String,Integer,List<ContactItemVO>>{
        private Activity activity;
        /**
         * When true, the cache file is skipped and contacts are read fresh.
         */
        private boolean isUpdateCache;
        private ProgressDialog progressDialog;
        private ContactListCallBack callBack;
        ContactGenerator contactGenerator = null;
        /**
         * Passed to getContacts as page 0 with size 1000; no other page is requested here.
         */
        int pageIndex =0;
        int pageSize = 1000;
        public LoadContactDataAsync(Activity activity,boolean isUpdateCache,ContactListCallBack callBack){
            this.activity = activity;
            this.isUpdateCache = isUpdateCache;
            contactGenerator = new ContactGenerator(activity.getApplicationContext());
            this.callBack = callBack;
        }
        protected void onPreExecute() {
            showProgressBar(activity);
        };
        @Override
        protected List<ContactItemVO> doInBackground(String... params) {
            String saveFilepath = activity.getCacheDir().getPath() + File.separator + CantactFile;
            try{
                // reuse the cached contact list unless a refresh was requested
                if(!isUpdateCache && new File(saveFilepath).exists()){
                    String json = FileUtils.read(new File(saveFilepath));
                    if(!TextUtils.isEmpty(json)){
                        List<ContactItemVO> list = jsonToList(json);
                        // A cache that parses to an empty list falls through to a fresh read; a
                        // Gson parse exception lands in the catch below and yields null.
                        if(list!=null && !list.isEmpty()){
                            return list;
                        }
                    }
                }
                long mill = System.currentTimeMillis();
                List<ContactItemVO> contactItemList = contactGenerator.getContacts(pageIndex, pageSize);
                // Sorting happens before the JSON is written, so a later read from cache returns
                // the list in the same order.
                ContactGenerator.sort(contactItemList);
                // Logs the elapsed milliseconds of the contact read and sort.
                LogUtil.d(activity, "" + (System.currentTimeMillis()-mill));
                if(contactItemList!=null){
                    String data = listToJson(contactItemList);
                    // Writing to a temp file and then renaming replaces the cache file in one
                    // step.
                    File tempFile = new File(activity.getCacheDir().getPath() + File.separator + ContactFileCache);
                    tempFile.createNewFile();
                    FileUtils.write(tempFile, data);
                    File saveFile = new File(saveFilepath);
                    tempFile.renameTo(saveFile);
                    tempFile.delete();
                    return contactItemList;
                }
            }catch(Exception e){
                
            }
            // Reached after any exception or when getContacts returns null.
            return null;
        }
        
        @Override
        protected void onPostExecute(List<ContactItemVO> result) {
            dismissProgressBar();
            if(callBack!=null){
                callBack.onDataCallBack(result);
            }
        }
        /**
         * A dialog is created only while the activity is not finishing; an existing dialog is
         * shown again rather than recreated.
         */
        protected void showProgressBar(Activity activity) {
            if (this.progressDialog == null && !activity.isFinishing())
                this.progressDialog = new ProgressDialog(activity);
            if (this.progressDialog != null)
                this.progressDialog.show();
        }

        /**
         * Clearing the field lets a later showProgressBar create a new dialog.
         */
        protected void dismissProgressBar() {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    /**
     * Returns null for null input; a malformed string makes Gson throw, which the caller catches.
     */
    private static List<ContactItemVO> jsonToList(String json) {
        List<ContactItemVO> list = null;
        if (json != null)
        {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise lose, so Gson builds ContactItemVO elements.
            Type listType = new TypeToken<List<ContactItemVO>>()
            {
            }.getType();
            list = gson.fromJson(json, listType);
        }
        return list;
    }
    /**
     * Returns null for a null list; otherwise the JSON array of the contact items.
     */
    private static String listToJson(List<ContactItemVO> list) {
        String s = null;
        if (list != null)
        {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            Type listType = new TypeToken<List<ContactItemVO>>()
            {
            }.getType();
            s = gson.toJson(list, listType);
        }
        return s;
    }
}

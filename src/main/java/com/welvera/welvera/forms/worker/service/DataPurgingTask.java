/*
 * Works out in the background what to delete from the app's cache and external folders, then
 * reports a PurgingHelper result to an ICleaner on the UI thread. doInBackground hands off to
 * purgeData, and onPostExecute goes through notifyResult. On a rooted device the task clears
 * session data and returns ROOTED without touching files. Otherwise, if the cache folder exists,
 * it keeps only the cache files referenced by photo or signature components of saved drafts. When
 * there are no drafts it empties both folders. A missing cache folder gives ERROR.
 */
package com.welvera.welvera.forms.worker.service;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.forms.model.impl.ComponentsTypeAdapter;
import com.welvera.welvera.forms.worker.impl.ICleaner;
import com.welvera.welvera.global.helper.FileUtil;
import com.welvera.welvera.global.helper.LogoutHelper;
import com.welvera.welvera.global.helper.RootChecker;
import com.welvera.welvera.global.helper.ValidateInput;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataPurgingTask extends AsyncTask<Boolean, Integer, PurgingHelper> {

    /**
     * May be null, in which case notifyResult skips the callback.
     */
    private ICleaner listener;

    public DataPurgingTask(ICleaner listener) {
        this.listener = listener;
    }

    @Override
    protected PurgingHelper doInBackground(Boolean... params) {
        return purgeData(params);
    }

    @Override
    protected void onPostExecute(PurgingHelper result) {
        notifyResult(result);
    }

    /**
     * Reached from onPostExecute, so the listener is called on the UI thread after purgeData has
     * returned.
     */
    protected void notifyResult(PurgingHelper result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.onPurgingFinished(result);
        }
    }

    /**
     * The params are not read; the result depends only on the root check and on what is on disk.
     */
    protected PurgingHelper purgeData(Boolean... params) {

        FileUtil fileUtil = new FileUtil();
        File cache = new File(fileUtil.getCachePath());
        File external = new File(fileUtil.getExternalPath());
        // Used only by the draft branch's loop over the cache listing.
        int index = 0;
        boolean rooted = RootChecker.isDeviceRooted();

        // The root check comes before any file work, so a rooted device gets ROOTED and no file is
        // deleted by this method.
        if (rooted) {
            //purging data
            LogoutHelper.clearSessionData(true);
            return PurgingHelper.ROOTED;
        } else {
            //clear unused files
            Map<String, File> files = new LinkedHashMap<>();
            if (cache != null && cache.exists()) {
                List<FormDataListModel> data = new FormDataListModel().getAllDraft();
                if (data != null && data.size() != 0) {

                    // The custom adapter is registered for ComponentsModel, so each element of a
                    // draft's stored JSON is parsed through ComponentsTypeAdapter.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(ComponentsModel.class, new ComponentsTypeAdapter())
                            .create();

                    for (FormDataListModel model : data) {
                        if (model != null) {
                            // The TypeToken gives Gson the generic list type, so elements come
                            // back as ComponentsModel rather than untyped maps.
                            List<ComponentsModel> list = gson.fromJson(model.getTheData(), new TypeToken<ArrayList<ComponentsModel>>() {
                            }.getType());
                            if (list != null) {
                                for (ComponentsModel component : list) {
                                    // Only PHOTO and SINGATURE components can point at files;
                                    // every other component type is ignored here.
                                    if (component != null && component.getComponent() != null && (component.getComponent() == ComponentsType.PHOTO || component.getComponent() == ComponentsType.SINGATURE) && component.getValueList() != null) {
                                        for (ContentModel content : component.getValueList()) {
                                            if (content != null) {
                                                // The value wins over the code. For example, a
                                                // content with an empty value and the code
                                                // "/c/a.jpg" keeps "/c/a.jpg", while one with both
                                                // set keeps only the value.
                                                if (!ValidateInput.isEmpty(content.getValue())) {
                                                    files.put(content.getValue(), new File(content.getValue()));
                                                } else if (!ValidateInput.isEmpty(content.getCode())) {
                                                    files.put(content.getCode(), new File(content.getCode()));
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    if (cache != null && cache.exists()) {
                        File[] caches = cache.listFiles();
                        int len = caches.length;
                        for (; index < len; index++) {
                            File file = caches[index];
                            // The match is on the exact path string. A cache entry is kept only if
                            // a draft stored that same string; any other spelling of the same file
                            // counts as unreferenced and is deleted.
                            if (files.get(file.getPath()) == null) {
                                fileUtil.deleteFile(file.getPath());
                                // Each deleted path is logged at error level, using the path as
                                // both tag and message.
                                Log.e(file.getPath(), file.getPath());
                            }
                        }
                    }
                } else {
                    //clear all
                    if (cache != null && cache.exists()) {
                        // With no drafts there is nothing to keep, so every cache entry is
                        // deleted. Unlike the draft branch, the external folder is emptied as
                        // well.
                        File[] caches = cache.listFiles();
                        for (File file : caches) {
                            if (file != null && file.exists()) {
                                fileUtil.deleteFile(file.getPath());
                                Log.e(file.getPath(), file.getPath());
                            }
                        }
                    }

                    if (external != null && external.exists()) {
                        File[] externalFiles = external.listFiles();
                        for (File file : externalFiles) {
                            if (file != null && file.exists()) {
                                fileUtil.deleteFile(file.getPath());
                                Log.e(file.getPath(), file.getPath());
                            }
                        }
                    }

                }
            } else {
                // ERROR is returned only when the cache folder is missing; the external folder is
                // left untouched in that case.
                return PurgingHelper.ERROR;
            }
        }
        // Reached by both cleanup branches, whatever was deleted.
        return PurgingHelper.DONE;
    }
}

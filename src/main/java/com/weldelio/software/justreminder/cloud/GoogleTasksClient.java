package com.weldelio.software.justreminder.cloud;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads task lists and tasks from the Google Tasks API with the account's token ("auth_token")
 * as bearer credential. The setting "google_api_url" replaces the Google root URL (e.g. to reach
 * a replacement server on this machine).
 */
public class GoogleTasksClient {

    private final Tasks service;

    public GoogleTasksClient(Context context) {
        Preferences prefs = new Preferences(context);
        String rootUrl = prefs.loadString("google_api_url");
        if (rootUrl == null || rootUrl.length() == 0) rootUrl = Tasks.DEFAULT_ROOT_URL;
        else if (!rootUrl.endsWith("/")) rootUrl = rootUrl + "/";
        GoogleCredential credential = new GoogleCredential().setAccessToken(prefs.loadString("auth_token"));
        service = new Tasks.Builder(AndroidHttp.newCompatibleTransport(),
                JacksonFactory.getDefaultInstance(), credential)
                .setRootUrl(rootUrl)
                .setApplicationName(context.getString(R.string.app_name))
                .build();
    }

    /**
     * All task lists of the account, every page joined into the items of the result.
     */
    public TaskLists getTaskLists() throws IOException {
        List<TaskList> items = new ArrayList<>();
        TaskLists lists;
        String page = null;
        do {
            lists = service.tasklists().list().setPageToken(page).execute();
            if (lists.getItems() != null) items.addAll(lists.getItems());
            page = lists.getNextPageToken();
        } while (page != null);
        return lists.setItems(items);
    }

    /**
     * All tasks of one list, or null when the server cannot be read.
     */
    public List<Task> getTasks(String listId) {
        List<Task> items = new ArrayList<>();
        String page = null;
        try {
            do {
                com.google.api.services.tasks.model.Tasks tasks =
                        service.tasks().list(listId).setPageToken(page).execute();
                if (tasks.getItems() != null) items.addAll(tasks.getItems());
                page = tasks.getNextPageToken();
            } while (page != null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return items;
    }
}

package com.weldelio.software.justreminder.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backup files on Google Drive (API v2), kept in the application data folder of the account
 * chosen in CloudDrives. The root URL comes from the "google_api_url" setting when it is set.
 * Every call does network work: worker threads only.
 */
public class DriveSyncManager {
    /**
     * Preference holding the name of the Google account whose Drive keeps the backups.
     */
    public static final String ACCOUNT_KEY = "drive_account";
    static final String SCOPE = "oauth2:" + DriveScopes.DRIVE_APPDATA;
    private static final String FOLDER = "appfolder";
    private static final String MIME = "application/json";

    private final Context context;
    private Drive drive;
    private String accountName;

    public DriveSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Builds the Drive client with the account's token; stays unconnected without an account or
     * token.
     */
    public void connect() {
        Preferences prefs = new Preferences(context);
        accountName = prefs.loadString(ACCOUNT_KEY);
        if (accountName.length() == 0) return;
        try {
            final String token = AccountManager.get(context).blockingGetAuthToken(
                    new Account(accountName, "com.google"), SCOPE, true);
            if (token == null) return;
            Drive.Builder builder = new Drive.Builder(new NetHttpTransport(),
                    JacksonFactory.getDefaultInstance(), new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) {
                    request.getHeaders().setAuthorization("Bearer " + token);
                }
            });
            String url = prefs.loadString("google_api_url");
            if (url.length() > 0) builder.setRootUrl(url.endsWith("/") ? url : url + "/");
            drive = builder.setApplicationName(context.getPackageName()).build();
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return drive != null;
    }

    /**
     * Connects unless already connected.
     */
    public void prepareDrive() {
        if (!isConnected()) connect();
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Uploads a file of the backup folder, replacing the Drive copy of the same name, and records
     * it as a "type_gdrive" file whose location is the Drive file id.
     */
    public boolean uploadBackup(String fileName) {
        prepareDrive();
        File file = new File(AppUtils.getBackupFolder(context), fileName);
        if (!isConnected() || !file.isFile()) return false;
        try {
            for (com.google.api.services.drive.model.File old : listBackups(fileName)) {
                drive.files().delete(old.getId()).execute();
            }
            com.google.api.services.drive.model.File meta = new com.google.api.services.drive.model.File()
                    .setTitle(fileName).setMimeType(MIME)
                    .setParents(Collections.singletonList(new ParentReference().setId(FOLDER)));
            Drive.Files.Insert insert = drive.files().insert(meta, new FileContent(MIME, file));
            insert.getMediaHttpUploader().setDirectUploadEnabled(true);
            String id = insert.execute().getId();
            LocalBackupManager.recordFile(context, fileName, "type_gdrive", id);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Backup files on Drive, all of them when the name is null; empty when not connected.
     */
    public List<com.google.api.services.drive.model.File> listBackups(String fileName) throws IOException {
        List<com.google.api.services.drive.model.File> files = new ArrayList<>();
        prepareDrive();
        if (!isConnected()) return files;
        String q = "'" + FOLDER + "' in parents and trashed = false";
        if (fileName != null) q += " and title = '" + fileName.replace("'", "\\'") + "'";
        Drive.Files.List request = drive.files().list().setQ(q);
        do {
            FileList page = request.execute();
            if (page.getItems() != null) files.addAll(page.getItems());
            request.setPageToken(page.getNextPageToken());
        } while (request.getPageToken() != null && request.getPageToken().length() > 0);
        return files;
    }

    public int countDriveFiles() {
        try {
            return listBackups(null).size();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean deleteFile(String fileId) {
        prepareDrive();
        if (!isConnected() || fileId == null) return false;
        try {
            drive.files().delete(fileId).execute();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the Drive copy of a backup file to target; false when there is none.
     */
    public boolean downloadBackup(String fileName, File target) {
        try {
            List<com.google.api.services.drive.model.File> files = listBackups(fileName);
            if (files.isEmpty()) return false;
            OutputStream out = new FileOutputStream(target);
            try {
                drive.files().get(files.get(0).getId()).executeMediaAndDownloadTo(out);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Quota bytes: total, used, used in trash; null when not connected or on failure.
     */
    public Long[] getQuota() {
        prepareDrive();
        if (!isConnected()) return null;
        try {
            About about = drive.about().get().execute();
            return new Long[]{value(about.getQuotaBytesTotal()), value(about.getQuotaBytesUsed()),
                    value(about.getQuotaBytesUsedInTrash())};
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static long value(Long bytes) {
        return bytes == null ? 0 : bytes;
    }
}

/*
 * Looks up device contacts through the ContentResolver. A phone number goes through PhoneLookup to
 * give a contact id or display name, a name fragment gives a phone number, and a contact id gives
 * a photo bitmap or an email. The static methods take a Context on each call, while findEmail uses
 * the one given to the constructor. When several rows match, the id, name and email lookups keep
 * the last row, but findPhoneNumber keeps the first.
 */
package com.weldelio.software.justreminder.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.PhoneLookup;

import java.io.IOException;

public class ContactsHelper {

    /**
     * Used only by findEmail; the static lookups take their own Context.
     */
    private Context context;
    public ContactsHelper(Context context){
        this.context = context;
    }

    /**
     * Returns the PhoneLookup _ID of the contact matching the number. It returns 0 when nothing
     * matches or when the lookup throws IllegalArgumentException, and 0 is also the value
     * loadContactPhoto and findEmail treat as no contact.
     */
    public static int findContactId(String contactNumber, Context context) {
        int phoneContactID = 0;
        try {

            // Encoding keeps characters such as '+' or '#' in the number from breaking the path
            // segment appended to the filter URI.
            String encodedNumber = Uri.encode(contactNumber);

            Cursor contactLookupCursor = context.getContentResolver().query(
                    Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            encodedNumber
                    ),
                    new String[]{
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            PhoneLookup._ID
                    },
                    null,
                    null,
                    null
            );
            while (contactLookupCursor.moveToNext()) {
                phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(PhoneLookup._ID));
            }

            contactLookupCursor.close();
        } catch (IllegalArgumentException e) {
            phoneContactID = 0;
        }

        return phoneContactID;
    }

    public static Bitmap loadContactPhoto(Context context, long contactId) {
        // Id 0 is the no-match result of findContactId, so no query is made for it.
        if (contactId == 0){
            return null;
        }

        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Bitmap photo = null;
        // try-with-resources closes the descriptor. An IOException while opening or reading leaves
        // photo null, and decodeStream also returns null for data it cannot decode.
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            photo = BitmapFactory.decodeStream(fd.createInputStream());
        } catch (IOException e) {
        }
        return photo;
    }

    public static String findPhoneNumber (String name, Context context) {

        String ret = "";
        String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " like ?";
        // The wildcards match any display name containing name, so "Ann" also matches "Joanna";
        // only the first row's number is used.
        String[] selectionArgs = new String[] {"%" + name + "%"};
        String[] projection = new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor c = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            ret = c.getString(0);
        }
        if (c != null) c.close();
        // The result is "" when no row matches and "noNumber" when the matched row's NUMBER is
        // null.
        if(ret==null)
            ret = "noNumber";
        return ret;
    }

    public static String findContactName(String contactNumber, Context context) {
        String ret = null;
        if (contactNumber != null) {
            try {
                String encodedNumber = Uri.encode(contactNumber);
                Cursor c = context.getContentResolver().query(
                        Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, encodedNumber),
                        new String[]{
                                PhoneLookup.DISPLAY_NAME,
                                PhoneLookup._ID
                        }, null, null, null);

                // Each matching row overwrites ret, so when several contacts share the number the
                // last one's name is returned. A null number, no match or an
                // IllegalArgumentException leaves null.
                while (c.moveToNext()) {
                    ret = c.getString(c.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
                }
                c.close();
            } catch (IllegalArgumentException e){
            }
        }
        return ret;
    }

    public String findEmail(int contactID) {
        String email = null;
        if (contactID != 0) {
            // Contact id 0 skips the query and returns null; otherwise the DATA column of the last
            // email row for that contact is returned.
            Cursor c = context.getContentResolver().query(Email.CONTENT_URI, null,
                    Email.CONTACT_ID + " = ?", new String[]{String.valueOf(contactID)}, null);
            while (c.moveToNext()) {
                email = c.getString(c.getColumnIndex(Email.DATA));
            }
            c.close();
        }
        return email;
    }
}

/*
 * Turns a contact chosen through an intent into a display name and one phone number, reported
 * through OnGetPersonPhoneCallback. fetchPersonPhone stores the callback and passes the lookup to
 * ThreadManager.execute. There the contact row is read using the id at the end of the intent's
 * data URI, and its numbers are fetched by lookup key. One number is then chosen and stripped of
 * an "86" prefix. Each lookup overwrites the name and phones fields, and each new fetch replaces
 * the callback that results go to.
 */
package pp.elvodex.credit.utils.contract;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elvodex.framework.ThreadManager;
import com.elvodex.framework.utils.PhoneUtil;
import com.elvodex.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsManager {

  public static final int RESULT_ERROR = 0;
  public static final int RESULT_SUCCESS = 1;
  public static final int RESULT_NO_PHONE = 2;

  public static final int REQUEST_PICK_CONTACT = 1243;
  private  String name;

  private  String[] phones;
  private  Context  context;
  private  OnGetPersonPhoneCallback callback;



  public ContactsManager(Context context) {
    this.context = context;
  }

  /**
   * Returns every number stored under the lookup key in cursor order, or an empty array when the
   * query yields no cursor.
   */
  private  String[] queryPhonesByLookup(String lookup) {
    List<String> phones = new ArrayList<>();
    Uri dataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    Cursor phoneCursor =
        context.getContentResolver()
            .query(
                dataUri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=?",
                new String[]{lookup},
                null);
    if (phoneCursor != null) {
      while (phoneCursor.moveToNext()) {
        String phone = phoneCursor.getString(0);
        phones.add(phone);
      }
      phoneCursor.close();
    }
    return phones.toArray(new String[phones.size()]);
  }


  /**
   * Starts with the first number and switches to each mobile number it finds, so the last mobile
   * number wins and the first number is used when none is mobile. The array must be non-empty.
   */
  private  String choosePhone(String[] phones) {
    String chosen = phones[0];
    for (String phone : phones) {
      if (PhoneUtil.isMobile(phone)) {
        chosen = phone;
      }
    }
    return chosen;
  }

  /**
   * Strips a leading "86" only from 13-character numbers, so "86" followed by 11 digits becomes
   * those 11 digits; empty input becomes "".
   */
  private  String normalizePhone(String phone) {
    String phoneNumber = "";

    if (StringUtil.isEmpty(phone)) {
      phoneNumber = "";
    } else if (phone.startsWith("86") && phone.length() == 13) {
      phoneNumber = phone.replaceFirst("86", "");
    } else {
      phoneNumber = phone;
    }

    return phoneNumber;
  }

  private void loadContactFromIntent(final Intent intent) {
    final String[] projection = {
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER,
        ContactsContract.Contacts.LOOKUP_KEY
    };
    ThreadManager.execute(new Runnable() {
      @Override
      public void run() {
        Uri contactUrl = ContactsContract.Contacts.CONTENT_URI;

        if (intent.getData() != null) {
          String contactId = intent.getData().getLastPathSegment();
          Cursor cursor = null;

          try {
            cursor =
                context.getContentResolver()
                    .query(contactUrl, projection, ContactsContract.Contacts._ID + " = ?", new String[]{contactId},
                        null);
          } catch (Exception e) {
            android.util.Log.getStackTraceString(e);
            notifyError(RESULT_ERROR);
          }

          if (cursor == null) {
            notifyError(RESULT_ERROR);
            return;
          }

          // An id that matches no contact is reported as an error rather than as a missing phone.
          if (cursor.getCount() == 0) {
            notifyError(RESULT_ERROR);
            return;
          }

          if (cursor.moveToFirst()) {
            int hasPhone = cursor.getInt(cursor.getColumnIndex(projection[1]));
            // A contact without a phone number leaves name empty and phones null, which ends in
            // RESULT_NO_PHONE below.
            name = hasPhone > 0 ?
                cursor.getString(cursor.getColumnIndex(projection[0])) :
                "";
            phones = hasPhone > 0 ? queryPhonesByLookup(cursor.getString(cursor.getColumnIndex(projection[2]))) : null;
          }

          if (phones != null && phones.length > 0) {
            String phone = StringUtil.normalize(choosePhone(phones));
            notifySuccess(name, normalizePhone(phone));
          } else {
            notifyError(RESULT_NO_PHONE);
          }
          cursor.close();
        } else {
          // Without intent data there is no contact id to query, so the result is reported as no
          // phone.
          notifyError(RESULT_NO_PHONE);
        }

      }
    });
  }

  public void notifyError(int errorCode) {
    if (callback == null) {
      return;
    }
    callback.onError(errorCode);
  }

  public void notifySuccess(String name, String phone) {
    if (callback == null) {
      return;
    }
    callback.onSuccess(name, phone);
  }

  public void fetchPersonPhone(Intent data, OnGetPersonPhoneCallback callback) {
    this.callback = callback;
    loadContactFromIntent(data);
  }

  public interface OnGetPersonPhoneCallback {
    void onError(int errorCode);

    void onSuccess(String name, String phone);

    void onFailed(int code, String msg);

  }

}

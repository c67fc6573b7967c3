package net.quameto.guluguluapp.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

/**
 * Uploads the phone's address book (name and number of each entry) to user-saveUserMobileContact,
 * so the server can match contacts with registered users. Runs once per process, off the UI
 * thread; form field "contacts" = JSON array of {"name", "mobile"}.
 */
public class ContactSyncManager {

	private static boolean synced;

	private final Context context;

	public ContactSyncManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startSync() {
		if (synced) {
			return;
		}
		synced = true;
		new Thread() {
			@Override
			public void run() {
				List<Map<String, String>> contacts = readContacts();
				if (contacts.size() == 0) {
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("contacts", new Gson().toJson(contacts));
				YoYoClient.startRequestHadId(ApiConfig.saveUserMobileContact(), params, null);
			}
		}.start();
	}

	/**
	 * Numbers are stripped of spaces and dashes; entries without a number are left out. Without
	 * the contacts permission the list is empty.
	 */
	private List<Map<String, String>> readContacts() {
		List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				number = number.replace(" ", "").replace("-", "");
				Map<String, String> contact = new LinkedHashMap<String, String>();
				contact.put("name", name == null ? "" : name);
				contact.put("mobile", number);
				contacts.add(contact);
			}
		} catch (Exception e) {
			// no permission or no contacts provider
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}
}

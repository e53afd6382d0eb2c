/*
 * Adapts a list of EMMessage to platform two-line rows, with the sender in text1 and the body text
 * in text2. The ContactDataDao is built once in the constructor and queried on every getView call,
 * so a contact stored later shows by name on the next redraw.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;

import java.util.List;

/**
 * The messages in the new-message popup: who sent each (the doctor's name when the contact is
 * known, else the chat id) and its text. A null entry shows an empty row.
 */
public class DialogListAdapter extends BaseAdapter {

	private Context context;
	private List<EMMessage> list;
	private ContactDataDao contactDataDao;

	public DialogListAdapter(Context context, List<EMMessage> list) {
		this.context = context;
		this.list = list;
		contactDataDao = new ContactDataDao(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		EMMessage message = list.get(position);
		// Both strings default to empty, so a recycled row never keeps the previous message's
		// sender or text.
		String from = "";
		String text = "";
		if (message != null) {
			ContactData contact = contactDataDao.getContactByEmchatid(message.getFrom());
			// A sender with no stored contact falls back to the raw getFrom() chat id. For
			// example, a message from an unknown id shows that id as the sender.
			from = contact != null ? contact.getDoctorName() : message.getFrom();
			// Only text bodies are read; any other body type leaves text2 empty.
			if (message.getBody() instanceof EMTextMessageBody) {
				text = ((EMTextMessageBody) message.getBody()).getMessage();
			}
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(from);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(text);
		return convertView;
	}
}

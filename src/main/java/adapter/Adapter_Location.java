/*
 * Supplies spinner or list rows for a list of Location objects. Each row shows one name in the
 * regular Avenir font: the Arabic name when the saved language is "Arabic", otherwise the default
 * name. The list is kept by reference, so changes to it appear after the view is redrawn.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;

import datamodel.Location;

import java.util.ArrayList;

import utils.LanguageHelper;

public class Adapter_Location extends BaseAdapter {
	ArrayList<Location> locations;
	Context context;
	Typeface custom_fontbold;
	Typeface custom_fontnormal;

	public Adapter_Location(Context context, ArrayList<Location> locations) {
		this.locations = locations;
		this.context = context;
		this.custom_fontbold= Typeface.createFromAsset(context.getAssets(),"fonts/avenir-next-bold.ttf");
		this.custom_fontnormal= Typeface.createFromAsset(context.getAssets(),"fonts/avenir-next-regular.ttf");
	}

	@Override
	public int getCount() {

		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Only a null convertView is inflated; a recycled view is reused as is, so the typeface
		// and text below must be set again on every call.
		if (v == null) {
			v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.row_spinner_item, parent, false);
		}

		TextView tview=(TextView) v.findViewById(R.id.text1);
		tview.setTypeface(custom_fontnormal);

		// The language is read on every bind, so a change of saved language shows on the next
		// redraw.
		String languageToLoad =new LanguageHelper(context).getSavedLanguage();

		if ("Arabic".equals(languageToLoad)) {
			tview.setText(locations.get(position).getName_ar());

		}
		else {
			tview.setText(locations.get(position).getName());

		}
		return v;
	}

}

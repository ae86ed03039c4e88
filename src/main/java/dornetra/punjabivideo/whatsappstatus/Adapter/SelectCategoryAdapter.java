/*
 * Supplies list rows for a BaseAdapter-backed view, one per Tg in the given list, each showing a
 * radio button labelled with that Tg's getN value after two spellings of one word are replaced.
 * The list is stored by reference, not copied, so the caller's changes show once the view
 * refreshes. getItem and getItemId both return the position itself.
 */
package dornetra.punjabivideo.whatsappstatus.Adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

import labalabipost.labalabiforwhatsapp.R;

import dornetra.punjabivideo.whatsappstatus.Model.Category.Tg;

@SuppressLint("NewApi")
public final class SelectCategoryAdapter extends BaseAdapter {

	// //////////////////////////////////////////////////////////////////
	// ///////////////////// CLASS MEMBERS ///////////////////////////////
	// //////////////////////////////////////////////////////////////////

	private static LayoutInflater inflater = null;

	Context context;
	ArrayList<Tg> categories;
	RadioButton radioButton;

	public SelectCategoryAdapter(Context context, ArrayList<Tg> categories) {
		this.categories = categories;
		this.context = context;

		// The inflater lives in a static field, so all instances share it and the one constructed
		// last replaces it.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// //////////////////////////////////////////////////////////////////
	// ///////////////////// INHERITED METHODS ///////////////////////////
	// //////////////////////////////////////////////////////////////////

	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public View getView(int position, View convertView, ViewGroup parent) {
		final View vi;

		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; with a null root the list
			// supplies its layout params.
			vi = inflater.inflate(R.layout.select_category_item, null);
		} else {
			vi = convertView;
		}
		// radioButton is overwritten on every getView call, so it holds only the last row bound.
		this.radioButton = vi.findViewById(R.id.rb);

		// Each bind sets the label again, so a recycled row shows only its new category's name;
		// the capitalised spelling is replaced first, then the lower-case one.
		radioButton.setText(categories.get(position).getN().replace("ShareChat","Labalabi").replace("sharechat", "Labalabi"));

		return vi;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable when the list changes.
		return position;
	}

}

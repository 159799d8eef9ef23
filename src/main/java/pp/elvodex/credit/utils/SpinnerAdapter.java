/*
 * Adapter that shows a list of strings, inflating layout_item_spinner for each row and putting the
 * string into its tv_content view. A null list counts as empty.
 */
package pp.elvodex.credit.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvodex.credit.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private Context context;
  private List<String> items;

  public SpinnerAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public String getItem(int i) {
    return items.get(i);
  }

  /**
   * Only stores the reference, so an attached view shows the new list only after the caller
   * invokes notifyDataSetChanged.
   */
  public void setItems(List<String> items) {
    this.items = items;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LinearLayout itemSpinner  =
        (LinearLayout) inflater.inflate(R.layout.layout_item_spinner, parent, false);

    TextView tvContent = (TextView) itemSpinner.findViewById(R.id.tv_content);

    // Only reached for positions below getCount, so items is non-null here.
    String option = items.get(position);
    tvContent.setText(option);
    return itemSpinner;
  }
}

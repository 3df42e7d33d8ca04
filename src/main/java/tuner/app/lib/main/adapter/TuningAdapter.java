/*
 * Supplies the rows of the instrument list from a list of TuningBean. Each row gets its icon and
 * name, and the name at selectedPosition is colored green while every other row is white.
 */
package tuner.app.lib.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.bean.TuningBean;

import java.util.List;

/**
 * The instrument list: an icon and a name a row, the current instrument marked.
 */
public class TuningAdapter extends BaseAdapter {
    private final Context context;
    private final List<TuningBean> tunings;
    /**
     * Starts at 0, so the first row is marked until a position is set. Setting it redraws nothing:
     * the rows take the new color when they are next bound, for example after
     * notifyDataSetChanged.
     */
    private int selectedPosition;

    public TuningAdapter(Context context, List<TuningBean> tunings) {
        this.context = context;
        this.tunings = tunings;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return tunings.size();
    }

    @Override
    public TuningBean getItem(int position) {
        return tunings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Because the icon, text and color are all set below on every call, a
        // reused row keeps nothing from its previous position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tuning, null);
        }
        TuningBean tuning = tunings.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(tuning.resIcon);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(tuning.name);
        tvName.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.color_00CB61 : R.color.white));
        return convertView;
    }
}

package app.catalogue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeColors;
import app.ui.list.SortOptionAdapter2;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import kotlin.Pair;

import java.util.ArrayList;

/**
 * Shows the "Print Per Page" choice list; each option's key is handled by CatalogueActionHandler,
 * which also receives the dialog.
 */
public final class SortPopupListener implements View.OnClickListener
{
	public final MyCatalogueActivity app;
	public final CatalogueFields catalogue;

	public SortPopupListener(MyCatalogueActivity app, CatalogueFields catalogue)
	{
		this.app=app;
		this.catalogue=catalogue;
	}

	@Override
	public void onClick(View v)
	{
		// Dismisses the activity's current popup before this one opens.
		if(app.progressDialog!=null)
			app.progressDialog.dismiss();

		AlertDialog.Builder builder=new AlertDialog.Builder(app);
		View view=app.getLayoutInflater().inflate(R.layout.print_per_page_list_layout, null);
		builder.setView(view);
		AlertDialog progressDialog=builder.create();
		progressDialog.show();

		// set theme colors
		LinearLayout baseLayout=view.findViewById(R.id.layout);
		baseLayout.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"));

		TextView titleView=view.findViewById(R.id.title);
		titleView.setTextColor(ThemeColors.getColor("highlight_color"));
		titleView.setText("Print Per Page");

		RecyclerView recyclerView=view.findViewById(R.id.list);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(app));

		// The first argument is the label shown, the second the key passed to the handler when the
		// option is picked.
		ArrayList<Pair<String, String>> dataList=new ArrayList<>();
		dataList.add(new Pair<>("As Per Category", "as_per_category"));
		dataList.add(new Pair<>("One", "one"));
		dataList.add(new Pair<>("Two", "two"));
		dataList.add(new Pair<>("Four", "four"));
		dataList.add(new Pair<>("Six", "six"));

		// load data to adapter
		SortOptionAdapter2 dataAdapter=new SortOptionAdapter2(dataList, new CatalogueActionHandler(app, catalogue, progressDialog, 0));
		recyclerView.setAdapter(dataAdapter);

		// init close icon
		ImageView close_icon=view.findViewById(R.id.ivClose);
		close_icon.setColorFilter(ThemeColors.getColor("sort_fg_color"));
		close_icon.setVisibility(View.VISIBLE);
		// Only this local dialog is closed; app.progressDialog is not touched.
		close_icon.setOnClickListener(new AlertDismissListener(progressDialog));
	}
}

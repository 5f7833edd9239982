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
import kotlin.Unit;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;
import com.evravan.jewelflowpro.feature_catalogue.CataloguePdfExportCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the "Print Per Page" choice list; each option's key is handled in place (the work of
 * CatalogueActionHandler kind 0), which also closes the dialog.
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
		if(app.optionsSheet!=null)
			app.optionsSheet.dismiss();

		AlertDialog.Builder builder=new AlertDialog.Builder(app);
		View view=app.getLayoutInflater().inflate(R.layout.print_per_page_list_layout, null);
		builder.setView(view);
		AlertDialog printPerPageDialog=builder.create();
		printPerPageDialog.show();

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
		SortOptionAdapter2 dataAdapter=new SortOptionAdapter2(dataList, ref -> {
			// CatalogueActionHandler kind 0: asks for the catalogue's URL, whose PDF is then fetched
			// with the picked print option. Sent without the loading flag the other calls pass, and
			// the dialog closes before any reply comes back.
			String url = SwitchCallback.appendPair(new StringBuilder().append(app.apiConfig.baseUrl), app.apiConfig.apiPath, "My_Catalogue/copy_url");
			HashMap<String, String> params = new HashMap<>();
			params.put("company_code", CompanyCodeProvider.getCompanyCode());
			params.put("user_id", UserSession.prefs.getUserId());
			params.put("catalogue_id", catalogue.catalogueId);
			ApiClient.request(app, url, params, false, "MyCatalogueActivity", "copy_url", new CataloguePdfExportCallback(app, ref, catalogue));
			printPerPageDialog.dismiss();
			return Unit.INSTANCE;
		});
		recyclerView.setAdapter(dataAdapter);

		// init close icon
		ImageView close_icon=view.findViewById(R.id.ivClose);
		close_icon.setColorFilter(ThemeColors.getColor("sort_fg_color"));
		close_icon.setVisibility(View.VISIBLE);
		// Only this local dialog is closed; app.optionsSheet is not touched.
		close_icon.setOnClickListener(new AlertDismissListener(printPerPageDialog));
	}
}

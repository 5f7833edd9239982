/*
 * Opens the share-pages dialog for one catalogue. It first closes any options sheet, then builds a
 * themed dialog that shows the product count and the activity's page size and lists one "Page No.
 * n" row per page. It also wires the close icon and the share button. The dialog goes into
 * app.sharingDialog, the row adapter into app.shareImageAdapter and the page total into
 * app.shareCount; the share and dismiss listeners work through this activity state.
 */
package app.catalogue;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.adapter.StringListAdapter;
import app.theme.ThemeColors;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import java.util.ArrayList;

public final class PageSelectListener implements View.OnClickListener
{
	public final MyCatalogueActivity app;
	public final CatalogueFields catalogue;

	public PageSelectListener(MyCatalogueActivity app, CatalogueFields catalogue)
	{
		this.app=app;
		this.catalogue=catalogue;
	}

	@Override
	public void onClick(View v)
	{
		if(app.optionsSheet!=null)
			app.optionsSheet.dismiss();

		AlertDialog.Builder builder=new AlertDialog.Builder(app);
		View view=app.getLayoutInflater().inflate(R.layout.share_catalogue_catalogue_layout, null);
		// Because the dialog is not cancelable, back presses and outside taps leave it open; the
		// close icon dismisses it.
		builder.setCancelable(false);
		builder.setView(view);

		// initialize alert views
		TextView titleView=view.findViewById(R.id.tvTitle);
		titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
		titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

		RelativeLayout barLay=view.findViewById(R.id.layToolbar);
		barLay.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

		ImageView closeIcon=view.findViewById(R.id.ivClose);
		closeIcon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));

		View barSep=view.findViewById(R.id.breakLine);
		barSep.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));

		closeIcon.setOnClickListener(new ShareDialogCloseListener(app));

		// display catalogue details
		TextView tvCName=view.findViewById(R.id.tvCName);
		TextView tvPName=view.findViewById(R.id.tvPrintPerPage);
		// Shows the raw product count and page size after their localized labels.
		tvCName.setText(app.getString(R.string.catalogue)+" "+catalogue.productCount);
		tvPName.setText(app.getString(R.string.pp)+" "+app.pageSize);

		// init recycler view
		RecyclerView recyclerView=view.findViewById(R.id.rvProducts);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(app));

		// initialize alert and show
		app.sharingDialog=builder.create();
		ArrayList<String> dataList=new ArrayList<>();
		// productCount must parse as an integer; a non-numeric
		// value throws NumberFormatException. Float division keeps the remainder, e.g. 25 products
		// at 10 per page gives 2.5.
		float count=(float)Integer.parseInt(catalogue.productCount)/app.pageSize;
		// Rounding up gives a partial last page its own row, so 2.5 becomes 3 pages.
		app.shareCount=(int)Math.ceil(count);
		// Pages are numbered from 1; a product count of 0 gives a shareCount of 0 and an empty
		// list.
		for(int i=1; i<=app.shareCount; i++)
		{
			dataList.add("Page No. "+i);
		}

		// load data to adapter
		app.shareImageAdapter=new StringListAdapter(dataList);
		recyclerView.setAdapter(app.shareImageAdapter);

		// init button
		Button shareBtn=view.findViewById(R.id.btnShare);
		shareBtn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
		shareBtn.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
		shareBtn.setOnClickListener(new ShareClickListener(app, catalogue));

		app.sharingDialog.show();
		// Set after show(); it clears app.sharingDialog whenever the dialog closes, by any route.
		app.sharingDialog.setOnDismissListener(new ShareDialogDismissListener(app));
	}
}

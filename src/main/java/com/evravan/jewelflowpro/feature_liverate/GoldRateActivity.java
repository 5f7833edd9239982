/*
 * Shows live gold rates. onCreate fills rateList from the "LiveRateList" intent extra, shows the
 * first entry's update time and rate, and lays the rates out in a grid with one column on phones
 * and two on tablets. Rates are reloaded by swipe, the refresh button, and an interval started in
 * onResume. Each load runs on an io thread and delivers its result to GoldRateListener on the main
 * thread. onStop clears the disposables container.
 */
package com.evravan.jewelflowpro.feature_liverate;

import app.base.BaseActivity;
import app.colors.PriceListAdapter;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.PhoneDialer;
import app.ui.UiHelper;

import dates.DateFormatter;

import dialogs.RateLoader;

import ui.goldrate.GoldRateListener;

import server.config.ApiConfig;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evravan.jewelflowpro.common.models.CardItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GoldRateActivity extends BaseActivity
	implements SwipeRefreshLayout.OnRefreshListener
{	
	@Override
	public final void onRefresh()
    {

		// Swipe-to-refresh and the refresh button both go through loadRates, so they load in the
		// same way.
		loadRates();
    }
	
	// Hides the refresh button and reloads the rates in the background.
	public final void loadRates()
    {
        refreshButton.setVisibility(View.INVISIBLE);
        RateLoader rateloader = new RateLoader(this, 3);
        // The loader runs on an io thread and the result is observed on the main thread, so
        // GoldRateListener may update views directly.
        Observable.create(rateloader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GoldRateListener(this));
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(2131558474);
        // Without the extra, rateList stays empty, and the update time and rate below are left
        // unset.
        if(getIntent() != null && getIntent().hasExtra("LiveRateList"))
            rateList.addAll(getIntent().getParcelableArrayListExtra("LiveRateList"));
        liveRateHelper = new ToolbarHelper();
        liveRateHelper.showBack = true;
        liveRateHelper.setup(this, null, "");
        apiHelper = new ApiConfig(this);
        contentLayout = (LinearLayout)findViewById(2131363208);
        updatedTimeView = (TextView)findViewById(2131364273);
        rateView = (TextView)findViewById(2131364362);
        // rateView is hidden here, and setting its text later does not make it visible.
        rateView.setVisibility(View.GONE);
        priceView = (TextView)findViewById(2131364485);
        callButton = (TextView)findViewById(2131364435);
        ratesList = (RecyclerView)findViewById(2131363741);
        refreshLayout = (SwipeRefreshLayout)findViewById(2131363850);
        refreshLayout.setOnRefreshListener(this);
        contentLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_foreground_color"));
        updatedTimeView.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
        rateView.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
        priceView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        // The header is filled only when there is at least one rate and the first one has a time.
        if(rateList != null && rateList.size() > 0 && rateList.get(0).time != null)
        {
            // The time is reformatted from month-first to day-first order and uppercased, so a
            // lowercase "pm" shows as "PM"; the text is appended after the label string.
            updatedTimeView.setText((new StringBuilder()).append(getString(2131952381)).append(DateFormatter.convert("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", rateList.get(0).time).toUpperCase()).toString());
            rateView.setText(rateList.get(0).rate);
            if(liveRateHelper != null)
                liveRateHelper.setRate(rateList.get(0).rate);
        }
        ratesList.setHasFixedSize(true);
        // UiHelper.cachedInstance is created if it is null before isTablet is called.
        if(UiHelper.cachedInstance == null)
            UiHelper.cachedInstance = new UiHelper();
        int i;
        // Tablets get a two-column grid and phones a single column.
        if(UiHelper.isTablet(this))
            i = 2;
        else
            i = 1;
        ratesList.setLayoutManager(new GridLayoutManager(this, i));
        // The adapter receives both displayedRates and rateList.
        ratesList.setAdapter(new PriceListAdapter(displayedRates, rateList));
        callButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                PhoneDialer.dial(GoldRateActivity.this, "+00-00-00000000");
            }
        });
        refreshButton = (ImageButton)findViewById(2131362713);
        refreshButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                loadRates();
            }
        });
    }

    @Override
    public final void onResume()
    {
        // Each resume starts a new interval whose first tick comes 15 seconds later, not
        // immediately; ticks are mapped by MultiPurposeHandler off the main thread.
        super.onResume();
        // Polls the rates every 15 seconds.
        Observable.interval(15L, TimeUnit.SECONDS).map(new MultiPurposeHandler(this, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GoldRateListener(this));
    }

	@Override
	public final void onStop()
    {
        // clear disposes every subscription held in the container before the activity stops.
        disposables.clear();
        super.onStop();
    }

	public static final int DEFAULT_VALUE = 0;
    public TextView updatedTimeView;
    public TextView rateView;
    public TextView priceView;
    public RecyclerView ratesList;
    public TextView callButton;
    public ImageButton refreshButton;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout contentLayout;
    /**
     * This container is emptied in onStop.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This holds the rates received through the intent and supplies the header values.
     */
    public final ArrayList<CardItem> rateList = new ArrayList<>();
    public final ArrayList<CardItem> displayedRates = new ArrayList<>();
    public ToolbarHelper liveRateHelper;
    public ApiConfig apiHelper;
}

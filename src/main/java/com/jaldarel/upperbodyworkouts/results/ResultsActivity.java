/*
 * Shows the user's workout history as two line charts and a marked calendar, and can put an
 * interstitial ad in front of leaving the screen. onCreate fixes the order: views are looked up,
 * setupCalendar opens the database, loadResultsFromDb fills the field lists from two tables, and
 * drawChart and addCalendarMarkers then render those lists. Back and the toolbar up arrow both go
 * through onBackPressed. It either shows a loaded ad, whose dismissal then navigates up, or
 * navigates up at once.
 */
package com.jaldarel.upperbodyworkouts.results;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.workout.AdPolicy;
import app.workout.TrainingDatabase;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldarel.upperbodyworkouts.R;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import lecho.lib.hellocharts.gesture.ZoomType;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Line;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import com.github.sundeepk.compactcalendarview.domain.Event;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class ResultsActivity extends AppCompatActivity {

    private TrainingDatabase dbHelper;
    /**
     * Opened once in setupCalendar and kept for the activity's lifetime; loadResultsFromDb reads
     * both tables through it.
     */
    private SQLiteDatabase database;

    private SimpleDateFormat monthFormat;
    private TextView monthLabel;
    private CompactCalendarView calendarView;

    private LineChartView courseChart, standaloneChart;
    private SharedPreferences preferences;

    /**
     * Set only after an AdMob ad has loaded, and cleared on load failure or dismissal, so a
     * non-null value means an ad is ready to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Created only when ads are on and the Yandex network is chosen; otherwise it stays null.
     */
    private InterstitialAd yandexInterstitialAd;

    /**
     * Chart modes for drawChart: daily plots the results totals by index, and by-date plots
     * per-date counts under date labels.
     */
    private final byte MODE_DAILY = 0;
    private final byte MODE_BY_DATE = 1;

    /**
     * One entry per row of the results table, in the order the query returns them; the daily chart
     * reads the first 30.
     */
    private ArrayList<Integer> totalArms = new ArrayList<>(), totalChest = new ArrayList<>();
    /**
     * dateLabels, armsCounts and chestCounts each get one entry per results_arms_chest row, so one
     * index refers to the same day in all three.
     */
    private ArrayList<String> dateLabels = new ArrayList<>();
    /**
     * Epoch-millisecond dates of rows with arms work; these feed only the calendar markers.
     */
    private ArrayList<Long> armsDates = new ArrayList<>();
    /**
     * Same as armsDates, but for rows with chest work.
     */
    private ArrayList<Long> chestDates = new ArrayList<>();
    private ArrayList<Integer> armsCounts = new ArrayList<>();
    private ArrayList<Integer> chestCounts = new ArrayList<>();

    /**
     * Load from SQLite database results for the two charts, put in ArrayLists
     * Also load from results_arms_chest dates for calendar markers
     */
    private void loadResultsFromDb() {
        // Read data from results table for course chart
        Cursor resultRecords = database.query("results", null, null, null, null, null, null);
        // moveToFirst is false for an empty table, so the do-while never reads a row and the lists
        // stay empty.
        if (resultRecords.moveToFirst()) {
            // Column indexes are looked up once before the loop, since they are the same for every
            // row.
            int armsIndex = resultRecords.getColumnIndex("total_exercise_arms");
            int chestIndex = resultRecords.getColumnIndex("total_exercise_chest");
            do {
                totalArms.add(resultRecords.getInt(armsIndex));
                totalChest.add(resultRecords.getInt(chestIndex));
            } while (resultRecords.moveToNext());
        }
        // Closed before the variable is reused for the second query.
        resultRecords.close();

        //  Read result data from results_arms_chest table for standalone chart and calendar icons
        resultRecords = database.query("results_arms_chest", null, null, null, null, null, null);
        if (resultRecords.moveToFirst()) {
            int dateIndex = resultRecords.getColumnIndex("date");
            int armsIndex = resultRecords.getColumnIndex("exercise_arms");
            int chestIndex = resultRecords.getColumnIndex("exercise_chest");
            // format receives a Long, which SimpleDateFormat treats as epoch milliseconds; a
            // stored date on 7 March becomes the label "07.03".
            Format dayMonthFormat = new SimpleDateFormat("dd.MM");
            do {
                dateLabels.add(dayMonthFormat.format(resultRecords.getLong(dateIndex)));
                armsCounts.add(resultRecords.getInt(armsIndex));
                chestCounts.add(resultRecords.getInt(chestIndex));
                // A day enters a marker list only when its count is positive. A day with both
                // kinds of work gets two markers, one per color, and a day with neither gets none.
                if (resultRecords.getInt(armsIndex) > 0)
                    armsDates.add(resultRecords.getLong(dateIndex));
                if (resultRecords.getInt(chestIndex) > 0)
                    chestDates.add(resultRecords.getLong(dateIndex));
            } while (resultRecords.moveToNext());
        }
        resultRecords.close();
    }

    /**
     * Set toolbar and views: two charts, month label and calendar
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_results);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        courseChart = findViewById(R.id.chart_course);
        standaloneChart = findViewById(R.id.chart_standalone);
        monthLabel = findViewById(R.id.text_view_results_calendar_month);
        calendarView = findViewById(R.id.compactcalendar_view);
    }

    /**
     * Load interstitial ad shown when leaving the screen.
     */
    private void loadInterstitialAd() {
        // Loading is asynchronous; until onAdLoaded runs the field stays null, so onBackPressed
        // navigates up without an ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdClicked() {
                            }


                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                // Navigation waits until here because onBackPressed does not
                                // navigate when it shows the ad.
                                NavUtils.navigateUpFromSameTask(ResultsActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The screen still closes, as after a dismissed ad.
                                onAdDismissedFullScreenContent();
                            }


                            @Override
                            public void onAdImpression() {
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                });
    }

    /**
     * Load Yandex interstitial ad shown when leaving the screen.
     */
    private void loadYandexInterstitialAd() {
        // Unlike the AdMob path, this object exists before loading finishes, so onBackPressed asks
        // isLoaded instead of testing for null.
        yandexInterstitialAd = new InterstitialAd(this);
        yandexInterstitialAd.setAdUnitId("YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();

        yandexInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.d("APPTAG","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // A failed load leaves the ad unloaded, so back then navigates straight up.
                Log.d("APPTAG","onAdFailedToLoad");
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
                // As with AdMob, the screen is left only after the ad closes.
                NavUtils.navigateUpFromSameTask(ResultsActivity.this);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }
        });

        yandexInterstitialAd.loadAd(adRequest);
    }

    /**
     * Add markers to calendar with given data and specific marker color
     */
    void addCalendarMarkers(ArrayList<Long> datesList, int resultColor) {
        // Only the last event passes true for redrawing, so the calendar refreshes once per list
        // rather than once per event; an empty list adds nothing.
        for (int i = 0; i < datesList.size(); i++) {
            Event event = new Event(resultColor, datesList.get(i), "");
            if (i == datesList.size() - 1)
                calendarView.addEvent(event, true);
            else
                calendarView.addEvent(event, false);
        }
    }

    /**
     * Draw the line chart with given data set and depending on type
     *
     */
    void drawChart(ArrayList<String> labels, ArrayList<Integer> armsCounts,
                   ArrayList<Integer> chestCounts, LineChartView chart,
                   byte type) {

        ArrayList<Float> armsYAxis = new ArrayList<>();
        ArrayList<Float> chestYAxis = new ArrayList<>();
        List<PointValue> pointsOfArms = new ArrayList<>();
        List<PointValue> pointsOfChest = new ArrayList<>();
        List<AxisValue> dates = new ArrayList<>();

        // Course chart
        if (type == MODE_DAILY) {
            // Daily mode reads indexes 0 to 29, so both count lists need at least 30 entries;
            // labels is not read here.
            for (int i = 0; i < 30; i++) {
                // Days with no arms and no chest work get no point on either line.
                if (armsCounts.get(i) != 0 || chestCounts.get(i) != 0) {
                    pointsOfArms.add(new PointValue(i, armsCounts.get(i)));
                    pointsOfChest.add(new PointValue(i, chestCounts.get(i)));
                    armsYAxis.add((float) armsCounts.get(i));
                }
                if (chestCounts.get(i) != 0)
                    chestYAxis.add((float) chestCounts.get(i));
            }
        }
        // Standalone chart
        else {
            // Every row gets a point on both lines, including zero counts, plus its "dd.MM" label
            // at the same x.
            for (int i = 0; i < labels.size(); i++) {
                dates.add(new AxisValue(i).setLabel(labels.get(i)));
                pointsOfArms.add(new PointValue(i, armsCounts.get(i)));
                pointsOfChest.add(new PointValue(i, chestCounts.get(i)));
            }
        }

        List<Line> chartSeries = new ArrayList<>();

        // Lines on the chart: ArmsLine and ChestLine
        Line armsLine = new Line(pointsOfArms).setColor(getResources().getColor(R.color.colorPrimary)).setCubic(true);
        armsLine.setStrokeWidth(1);
        armsLine.setHasPoints(true);
        armsLine.setPointRadius(4);
        armsLine.setHasLabels(false);
        Line chestLine = new Line(pointsOfChest).setColor(getResources().getColor(R.color.colorAccent)).setCubic(true);
        chestLine.setStrokeWidth(1);
        chestLine.setHasPoints(true);
        chestLine.setPointRadius(4);
        chestLine.setHasLabels(false);

        chartSeries.add(armsLine);
        chartSeries.add(chestLine);

        // X and Y axes
        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisX.setName(getString(R.string.results_x_axis));
        axisX.setTextColor(getResources().getColor(R.color.text_color_description));
        axisY.setHasLines(true);
        axisY.setName(getString(R.string.results_y_axis));
        axisY.setTextColor(getResources().getColor(R.color.text_color_description));
        axisY.setLineColor(getResources().getColor(R.color.gray_light_border));


        // Set axes labels with dates in standalone chart
        LineChartData data = new LineChartData();
        // By-date mode replaces the named axis with one tilted date label per point.
        if (type == MODE_DAILY)
            data.setAxisXBottom(axisX);
        else data.setAxisXBottom(new Axis(dates).setHasTiltedLabels(true));

        data.setAxisYLeft(axisY);
        data.setLines(chartSeries);

        // The visible range is fixed to x from 0 to 30, and its top sits 5 above the larger
        // maximum of the two lists. For example, maxima 12 and 8 give a top of 17, and two empty
        // lists give 5.
        Viewport port = new Viewport(chart.getMaximumViewport());
        port.left = 0f;
        port.right = 30f;
        port.top = armsCounts.size() == 0 && chestCounts.size() == 0 ? 5 :
                (Collections.max(armsCounts) > Collections.max(chestCounts) ? Collections.max(armsCounts) + 5 :
                        Collections.max(chestCounts) + 5);

        chart.setMaximumViewport(port);
        chart.setCurrentViewport(port);
        // Turning off automatic calculation keeps these fixed bounds instead of letting the chart
        // recompute them from the data.
        chart.setViewportCalculationEnabled(false);
        // Zoom works only along x, so the y range stays as set.
        chart.setZoomType(ZoomType.HORIZONTAL);
        chart.setValueSelectionEnabled(true);
        chart.setLineChartData(data);
    }

    /**
     * Init DB variables, set up calendar
     */
    void setupCalendar() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = TrainingDatabase.getInstance(this);
        // The database is opened here, so setupCalendar must run before loadResultsFromDb.
        database = dbHelper.getWritableDatabase();

        monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.displayOtherMonthDays(true);
        calendarView.setUseThreeLetterAbbreviation(true);

        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked) {
                // A day click does not change the month, so the label is rewritten from the
                // calendar's current month.
                monthLabel.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                monthLabel.setText(monthFormat.format(firstDayOfNewMonth));
            }
        });

        // Sets the label for the first month shown, before any scroll.
        monthLabel.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
    }

    @Override
    public void onBackPressed() {
        if (AdPolicy.useYandexAds()) {
            // isAdFree is checked first. If ads were off in onCreate, yandexInterstitialAd was
            // never created, and the short-circuit keeps isLoaded from being called on null.
            if (!AdPolicy.isAdFree() && yandexInterstitialAd.isLoaded())
                yandexInterstitialAd.show();
            else NavUtils.navigateUpFromSameTask(this);
        } else if (interstitialAd != null) {
            // No navigation here; the ad's dismissal or show-failure callback navigates up.
            interstitialAd.show(this);
        } else NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        initViews();
        setupCalendar();
        loadResultsFromDb();

        // Fill course chart
        drawChart(null, totalArms, totalChest, courseChart, MODE_DAILY);
        // Fill standalone chart
        drawChart(dateLabels, armsCounts, chestCounts, standaloneChart, MODE_BY_DATE);

        // Add markers to calendar
        addCalendarMarkers(armsDates, getResources().getColor(R.color.colorPrimary));
        addCalendarMarkers(chestDates, getResources().getColor(R.color.colorAccent));


        // When ad-free, neither ad field is set, and onBackPressed navigates straight up.
        if (!AdPolicy.isAdFree()) {
            // Load interstitial ad shown on back press

            if (AdPolicy.useYandexAds()) {
                loadYandexInterstitialAd();
            } else {
                loadInterstitialAd();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routing up through onBackPressed makes the toolbar arrow pass through the same ad
            // path as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

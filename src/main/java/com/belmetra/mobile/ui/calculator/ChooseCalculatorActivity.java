/*
 * Shows the calculator menu: the points entry is wired at once, while calculatorLayout stays
 * hidden behind a progress bar until calculator parameters are available. Online, loadData fetches
 * them through the task manager, caches them in CalculatorCashManager and reveals the menu.
 * Offline, the menu is revealed only when a cached item already exists. An empty or failed fetch,
 * other than a BlockingApiException, opens CalcParamsDialog, and checkItemVisibility chooses the
 * visible entries only once parameters are in hand.
 */
package com.belmetra.mobile.ui.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.BlockingApiException;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.managers.connection.ConnectionManager;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.calc.GetCalcParamsTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.calculator.future.FuturePensionActivity;
import com.belmetra.mobile.ui.calculator.future.FutureRegisterPensionActivity;
import com.belmetra.mobile.ui.calculator.modeling.ModelingFutureActivity;
import com.belmetra.mobile.ui.calculator.points.PensionPointsActivity;
import com.belmetra.mobile.ui.calculator.rights.PensionRightsActivity;
import com.belmetra.mobile.ui.dialog.CalcParamsDialog;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;

/**
 * Entry screen for the calculators. When online, the parameters are fetched and cached. When
 * offline, cached parameters, if any, show the entries without a fetch.
 */
public class ChooseCalculatorActivity extends BaseActivity {

	private LinearLayout calculatorLayout;
	private ProgressBar progressBar;

	/**
	 * Kept as fields because checkItemVisibility toggles them after the load callback.
	 */
	private TextView futurePension;
	private TextView pensionRights;
	private TextView modelingPension;

	public static void startMe(Activity activity){
		activity.startActivity(new Intent(activity, ChooseCalculatorActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		setContentView(R.layout.a_choose_calculator);


		calculatorLayout = findViewById(R.id.calculatorLayout);
		progressBar = findViewById(R.id.progressBar);

		futurePension = findViewById(R.id.futurePension);
		pensionRights = findViewById(R.id.pensionRights);
		modelingPension = findViewById(R.id.modelingPension);

		// Stays hidden until parameters arrive from a load or, offline, from the cache.
		calculatorLayout.setVisibility(View.GONE);

		TextView pensionPoints = findViewById(R.id.pensionPoints);
		pensionPoints.setOnClickListener(v -> PensionPointsActivity.startMe(ChooseCalculatorActivity.this));
		// The label takes the current year as its format argument.
		pensionPoints.setText(getString(R.string.choose_calculator_pension_points, DateUtils.getCurrentYear()));

		// The session check runs at click time, so a login after onCreate still opens the
		// registered-user flow.
		futurePension.setOnClickListener(v -> {
			if (UserProfileManager.getInstance().isSessionActive()){
				FutureRegisterPensionActivity.startMe(ChooseCalculatorActivity.this);
			}else{
				FuturePensionActivity.startMe(ChooseCalculatorActivity.this);
			}
		});

		pensionRights.setOnClickListener(v -> PensionRightsActivity.startMe(ChooseCalculatorActivity.this));

		modelingPension.setOnClickListener(v -> ModelingFutureActivity.startMe(ChooseCalculatorActivity.this));

		if (ConnectionManager.isNetworkConnected()){
			loadData();
		}else{
			// Offline with no cached item nothing changes: the menu stays hidden, the progress bar
			// keeps showing and no dialog appears.
			if (CalculatorCashManager.getInstance().getCalculatorItem() != null){
				calculatorLayout.setVisibility(View.VISIBLE);
				checkItemVisibility();
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only an active session's id replaces the initial session value passed to the task.
	 */
	private void loadData(){
		String session = "";
		if (UserProfileManager.getInstance().isSessionActive()){
			session = UserProfileManager.getInstance().getSessionId();
		}
		getTaskManager().run(new GetCalcParamsTask(session), new PfTaskListener<CalculatorItem>(){
			@Override
			protected void onFinished(CalculatorItem calculatorItem){
				super.onFinished(calculatorItem);
				// A null result is handled like a failure. On success the item is cached before
				// visibility is applied, so a later offline visit can reuse it.
				if (calculatorItem != null){
					calculatorLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					CalculatorCashManager.getInstance().saveCalculatorItem(calculatorItem);
					checkItemVisibility();
				}else{
					showError();
				}
			}

			@Override
			protected void onFailed(Exception e){
				super.onFailed(e);
				// A BlockingApiException goes only to the base listener; every other failure opens
				// the dialog. In both cases the progress bar stays visible.
				if (!(e instanceof BlockingApiException)){
					showError();
				}
			}
		});
	}

	/**
	 * Either session state gives the same result: pension-rights and modeling entries hidden,
	 * future-pension shown.
	 */
	private void checkItemVisibility(){
		if (UserProfileManager.getInstance().isSessionActive()){
			modelingPension.setVisibility(View.GONE);
			pensionRights.setVisibility(View.GONE);
			futurePension.setVisibility(View.VISIBLE);
		}else{
			modelingPension.setVisibility(View.GONE);
			pensionRights.setVisibility(View.GONE);
			futurePension.setVisibility(View.VISIBLE);
		}
	}

	private void showError(){
		CalcParamsDialog calcParamsDialog = new CalcParamsDialog(ChooseCalculatorActivity.this);
		calcParamsDialog.show();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Applies the right-slide pair when this screen is left, opposite to the left-slide pair
		// set in onCreate.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
}

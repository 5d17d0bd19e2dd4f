package com.melvino.motorcyclesounds;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.p;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.ImmutableList;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, p {

	public ProductDetails billingClient;
	public ProductDetails billingClientOne;
	private BillingClient billingClient2;
	private Handler uiHandler;


	/**
	 * Only touches the auto download setting while downloadedLayout is visible: checked stores 1,
	 * unchecked stores 2. The bubble is hidden in every case.
	 */
	public void closePermissionDialog() {
		if (downloadedLayout.getVisibility() == View.VISIBLE) {
			if (autoDownloadCheck2.isChecked()) {
				// Before API 23 the permission comes with the install, so only newer versions ask
				// at runtime (request code 1).
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 1);
					} else if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						DownloadStatus.offlineWarningShown = 0;
					}
				} else {
					DownloadStatus.offlineWarningShown = 0;
				}
				// Stored as on even when the permission request is still pending.
				setAutoDownload(1);

			} else if (!autoDownloadCheck2.isChecked()) {
				setAutoDownload(2);
			}
			closeBubbleButton.setText(getString(R.string.close));
			closeBubbleButton.setTextColor(Color.parseColor("#ffffff"));
		}
		downloadBubbleLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts the one-time purchase from the billingClient product details. A response code other
	 * than 0 (OK) is only logged. Any exception is caught and logged with the product details, so
	 * a failed launch does not crash the activity.
	 */
	public void launchPurchase() {
		try {
			BillingFlowParams.ProductDetailsParams productNew = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this.billingClient).build();
			BillingFlowParams.Builder purBuilder = BillingFlowParams.newBuilder();
			BillingFlowParams purchaseBuilderFlowParams = purBuilder.setProductDetailsParamsList(ImmutableList.of(productNew)).build();
			int response = billingClient2.launchBillingFlow(this, purchaseBuilderFlowParams).getResponseCode();
			if (response != 0) {
				Log.d("Billing Error", String.valueOf(response));
			}
		} catch (Exception e) {
			Log.d("Billing Error", e + " " + billingClient);
		}
	}

	/**
	 * animationState is 2 while the panel slides out and 0 once it is GONE. The panel stays
	 * visible until the animation ends.
	 */
	public void hideCoinsPanel() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.up);
		animation.reset();
		coinShopLayout.clearAnimation();
		coinShopLayout.startAnimation(animation);
		// Sets the icon of the second menu item back to the coins icon.
		optionsMenu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.coins_menu));
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation Animation) {
				animationState = 2;
			}

			@Override
			public void onAnimationEnd(Animation Animation) {
				coinShopLayout.setVisibility(View.GONE);
				animationState = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}

	/**
	 * Same flow as launchPurchase, using the billingClientOne product details.
	 */
	public void launchSubscription() {
		try {
			BillingFlowParams.ProductDetailsParams productNew = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this.billingClientOne).build();
			BillingFlowParams.Builder purBuilder = BillingFlowParams.newBuilder();
			BillingFlowParams purchaseBuilderFlowParams = purBuilder.setProductDetailsParamsList(ImmutableList.of(productNew)).build();
			int response = billingClient2.launchBillingFlow(this, purchaseBuilderFlowParams).getResponseCode();
			if (response != 0) {
				Log.d("Billing Error", String.valueOf(response));
			}

		} catch (Exception e) {
			Log.d("Billing Error", e + " " + billingClientOne);
		}

	}

	public void hideSoundList() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.up);
		animation.reset();
		soundList.clearAnimation();
		soundList.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation Animation) {
			}

			@Override
			public void onAnimationEnd(Animation Animation) {
				soundList.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}

	public Uri toHttpsUri(final String input) {
		Uri uri = Uri.parse(input);
		if (!input.startsWith("http://") && !input.startsWith("https://")) {
			uri = Uri.parse("https://" + input);
		}
		return uri;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering runs asynchronously. Returning true marks the change as handled.
		bikeAdapter.getFilter().filter(newText);
		return true;
	}

	private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static int autoDownloadMode;
	/**
	 * closePermissionDialog stores 1 when auto download is checked and 2 when it is not.
	 */
	private static final int AUTO_DOWNLOAD_ON = 1;

	public static boolean adsRemoved3;
	public static RelativeLayout downloadBubbleLayout;
	public static RelativeLayout downloadedLayout;
	public static Menu optionsMenu;
	public static CheckBox autoDownloadCheck1;
	public static CheckBox autoDownloadCheck2;

	CheckBox brandCheckBox;
	String bikeSelectionA;
	String bikeSelectionB;
	String bikeSelectionC;
	String bikeSelectionD;
	Animation fadeInAnimation;
	Animation motoGuzziAnimation;
	Animation fadeOutAnimation;
	Animation kawasakiAnimation;
	Animation ktmAnimation;
	String currentSound;

	public SharedPreferences coinPrefs;
	public SharedPreferences prefsSettings;

	String pageNumber;
	public String savedSoundName;

	public String royalEnfieldDownloadKey2;
	public String autoDownloadPrefsName2;

	int downloadAttempts;
	int adRollCount;

	Button closeBubbleButton;

	ArrayAdapter<String> bikeAdapter;
	Button deleteYesButton;
	RelativeLayout coinsRowNine;
	RelativeLayout coinsRowTwo;
	RelativeLayout brandLayout;
	RelativeLayout carSelectLayout;
	RelativeLayout coinShopLayout;
	RelativeLayout deleteMainLayout;
	RelativeLayout congratulationsLayout;

	public ImageButton closeCongratsButton;
	public ImageButton closeLayoutButton;

	public	Button ducatiButton;
	public	Button hondaButton;
	public	Button kawasakiButton;
	public	Button ktmButton;
	public	Button motoGuzziButton;
	public	Button royalEnfieldButton;

	public AdView adView;

	RelativeLayout downloadAreaLayout;
	TextView pr1Label;
	TextView pr2Label;
	TextView coinsLabelText;
	boolean adsRemoved;
	Boolean premiumChecked;
	Boolean adsRemovedFlag;
	Boolean adsEnabled;
	int adShowCount;

	int billingStatus;

	TextView premiumStatusText;
	TextView statusText;
	TextView premiumBannerView;
	TextView kawasakiTitleText;
	TextView adsRemovedText;
	TextView coinsLabelNumbers;
	TextView congratsMessageText;
	TextView congratsTitleText;
	TextView downloadCongratsText;

	String[] bikeTitles;
	String[] bikeDescriptions;

	ListView soundList;
	int coins;
	boolean backPressedOnce;
	/**
	 * 0 when idle, 2 while the coin panel slides out. 1 changes how onBackPressed behaves.
	 */
	int animationState;

	int adLength;
	int selectedIndex;
	int itemCount;

	@Override
	public void onBackPressed() {
		// State 1 closes the congratulations or coin panel first. Any other state closes open
		// overlays, then uses the double press exit. Back only reaches startCarActivity when
		// carSelectLayout is visible.
		if (animationState == 1) {
			// The congratulations layout stays up while the download area is showing, but the
			// press is still used.
			if (congratulationsLayout.getVisibility() == View.VISIBLE) {
				if (downloadAreaLayout.getVisibility() != View.VISIBLE) {
					congratulationsLayout.setVisibility(View.GONE);
					if (!adsEnabled & (premiumChecked)) {
						adsRemovedFlag = true;
						initWelcomeScreen();
					}
				}
				return;
			}
			if (carSelectLayout.getVisibility() != View.VISIBLE) {
				hideCoinsPanel();
				return;
			}
		} else {
			// Uses non-short-circuit | so every visibility is read; any one visible overlay uses
			// up the press.
			if (downloadBubbleLayout.getVisibility() == View.VISIBLE | coinsRowTwo.getVisibility() == View.VISIBLE | congratulationsLayout.getVisibility() == View.VISIBLE | brandLayout.getVisibility() == View.VISIBLE) {
				if (downloadAreaLayout.getVisibility() != View.VISIBLE) {
					congratulationsLayout.setVisibility(View.GONE);
				}
				brandLayout.setVisibility(View.GONE);
				coinsRowTwo.setVisibility(View.GONE);
				closePermissionDialog();
				return;
			}
			if (carSelectLayout.getVisibility() != View.VISIBLE) {
				Log.d("TAG", "click");
				// A second press within 3 seconds leaves the app
				if (backPressedOnce) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					// Ends the process, so static state such as adsRemoved3 starts fresh on the
					// next launch.
					System.exit(0);
				}
				backPressedOnce = true;
				Log.d("TAG", "twice: " + backPressedOnce);
				Toast.makeText(this, getString(R.string.pressagain), Toast.LENGTH_SHORT).show();

				// Clears the flag 3000 ms later, so a press after that counts as a first press
				// again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressedOnce = false;
						Log.d("TAG", "twice: " + backPressedOnce);
					}
				}, 3000);
				return;
			}
		}
		startCarActivity();
	}

	public void nextPageCode() {
		coinsRowNine.setVisibility(View.GONE);
		// Pages other than 0 and 101-114 are moved up by 100
		if (!pageNumber.matches("0") & !pageNumber.matches("101") & !pageNumber.matches("102") & !pageNumber.matches("103") & !pageNumber.matches("104") & !pageNumber.matches("105") & !pageNumber.matches("106") & !pageNumber.matches("107") & !pageNumber.matches("108") & !pageNumber.matches("109") & !pageNumber.matches("110") & !pageNumber.matches("111") & !pageNumber.matches("112") & !pageNumber.matches("113") & !pageNumber.matches("114")) {
			// For example "5" becomes "105" and "115" becomes "215", while "101" is kept. A page
			// that is not a number throws NumberFormatException here.
			pageNumber = String.valueOf(Integer.parseInt(pageNumber) + 100);
		}
		saveWeeklyState();
	}

	/**
	 * Slides carSelectLayout up, then shows pr1, pr2 and pr3 one after another. Each label becomes
	 * visible only when its own animation starts. adShowCount is 1 while the chain runs and 0 once
	 * it ends.
	 */
	public void startPromoAnimation() {

		// Both sides are evaluated since & does not short-circuit.
		if (billingStatus == 2 & (bikeSelectionA.equals("1"))) {
			brandCheckBox.setVisibility(View.VISIBLE);
		}
		brandLayout.setVisibility(View.GONE);
		pr1Label = (TextView) findViewById(R.id.pr1);
		pr2Label = (TextView) findViewById(R.id.pr2);
		coinsLabelText = (TextView) findViewById(R.id.pr3);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		motoGuzziAnimation = AnimationUtils.loadAnimation(this, R.anim.promo);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.promo);
		kawasakiAnimation = AnimationUtils.loadAnimation(this, R.anim.promo);
		ktmAnimation = AnimationUtils.loadAnimation(this, R.anim.promoup);
		ktmAnimation.reset();
		carSelectLayout.clearAnimation();
		carSelectLayout.startAnimation(ktmAnimation);
		ktmAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation Animation) {
				adShowCount = 1;
				carSelectLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation Animation) {
				fadeInAnimation.reset();
				pr1Label.clearAnimation();
				pr1Label.startAnimation(fadeInAnimation);
				fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation Animation) {
						pr1Label.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation Animation) {
						motoGuzziAnimation.reset();
						pr2Label.clearAnimation();
						pr2Label.startAnimation(motoGuzziAnimation);
						motoGuzziAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation Animation) {
								pr2Label.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationEnd(Animation Animation) {
								fadeOutAnimation.reset();
								coinsLabelText.clearAnimation();
								coinsLabelText.startAnimation(fadeOutAnimation);
								fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation Animation) {
										coinsLabelText.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationEnd(Animation Animation) {
										kawasakiAnimation.reset();
										adShowCount = 0;
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}
								});
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
	}
	/**
	 * Runs on uiHandler so the views can be changed even when this is called off the main thread.
	 * All purchase state is saved before the congratulations layout is shown.
	 */
	public void applyPremiumUnlock() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				ducatiButton.setVisibility(View.INVISIBLE);
				hondaButton.setVisibility(View.INVISIBLE);
				kawasakiButton.setVisibility(View.INVISIBLE);
				ktmButton.setVisibility(View.INVISIBLE);
				selectCycle("Ducati");
				selectCycle("Honda");
				selectCycle("Kawasaki");
				selectCycle("KTM");
				// Ducati, Honda, Kawasaki and KTM are always unlocked; Moto Guzzi and Royal
				// Enfield only when their status checks pass.
				if (isStatusUnlocked(5)) {
					motoGuzziButton.setVisibility(View.INVISIBLE);
					selectCycle("Moto Guzzi");
				}
				if (isStatusUnlocked(6)) {
					royalEnfieldButton.setVisibility(View.INVISIBLE);
					selectCycle("Royal Enfield");
				}
				premiumBannerView.setVisibility(View.GONE);
				kawasakiTitleText.setVisibility(View.GONE);
				premiumStatusText.setText(getString(R.string.ownspremium));
				adsRemovedText.setText(getString(R.string.adsremoved));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.CENTER_IN_PARENT);
				premiumStatusText.setLayoutParams(params1);
				adsRemovedText.setLayoutParams(params);
				adsRemoved = true;
				adsRemoved3 = true;
				saveAdState("1");
				adView = (AdView) findViewById(R.id.adView);
				adView.setVisibility(View.GONE);
				carSelectLayout.setVisibility(View.GONE);
				// Leaves bikeSelectionA away from "1", so startPromoAnimation no longer shows
				// brandCheckBox.
				bikeSelectionA = "2";
				saveDaap();
				savePremiumPurchase();
				congratsMessageText.setText(getString(R.string.Thanks));
				congratsTitleText.setText(getString(R.string.all_unlocked));
				bikeSelectionB = "99";
				// premiumChecked lets a back press on the congratulations layout call
				// initWelcomeScreen.
				if (!adsEnabled) {
					premiumChecked= true;
				} else {

					// With ads enabled and auto download not on, the download area stays up and
					// its close button is hidden, so onBackPressed will not dismiss the
					// congratulations layout.
					if (autoDownloadMode != AUTO_DOWNLOAD_ON) {
						downloadCongratsText.setText(getString(R.string.downloadsball));
						downloadAreaLayout.setVisibility(View.VISIBLE);
						closeCongratsButton.setVisibility(View.GONE);
						setAutoDownload(2);
					}
					if (autoDownloadMode == AUTO_DOWNLOAD_ON) {
						DownloadStatus.offlineWarningShown = 0;
					}
				}
				congratulationsLayout.setVisibility(View.VISIBLE);
				autoDownloadCheck1.setChecked(true);
			}
		});

	}

	/**
	 * Closes the permission bubble first, which also saves the checkbox choice, then fades in
	 * deleteMainLayout. The layout is made visible before the fade so it shows during the
	 * animation.
	 */
	public void showLoadingOverlay() {
    closePermissionDialog();
    deleteMainLayout.setVisibility(View.VISIBLE);
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_fast);
    animation.reset();
    deleteMainLayout.clearAnimation();
    deleteMainLayout.startAnimation(animation);

    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation){
      }
    });
  }

	public void onClickhelp(View v) {
    Intent intent = new Intent(this, help.class);
    startActivity(intent);
  }
}

/*
 * Settings screen for a status bar notification: the setting controls save their choice to the
 * default SharedPreferences, and most then broadcast ACTION_ALARM_SET to Receiver so the display
 * is rebuilt. Choosing an app to launch runs a list load on a worker thread through run while a
 * spinner shows. That thread posts to handler, which dismisses the spinner and opens
 * showAppListDialog over the filled adapter. The fields list and mType are set before the thread
 * starts and decide both which list run builds and which arrays the chooser reads. At start,
 * missing manifest permissions switch the display off, cancel its notification and alarm, and
 * close the screen after a message.
 */
package jp.dradanor.dwbarj;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Main extends Activity implements Runnable,View.OnClickListener {

	//SharedPreferencesの共有
	public SharedPreferences sharedPreferences = null;

	//SharedPreferences.Editor
	public SharedPreferences.Editor sharedPreferenceEditor = null;

	//パッケージマネージャー
	private PackageManager packageManager;
	//アプリ一覧のアダプター
	public ApplicationListViewAdapter applicationAdapter = null;
	//プログレスダイアログ
	private ProgressDialog progressDialog;

	/**
	 * The chooser builder is created once in onCreate and reconfigured by each showAppListDialog
	 * call; the info builder is rebuilt on every showing.
	 */
	private AlertDialog.Builder alertDialogAppChooseBuilder,alertDialogInfoBuilder;

	/**
	 * Filled on the loader thread by run and read on the main thread by the chooser's item
	 * listener.
	 */
	private ApplicationList applicationList;
	private WakeUpList wakeUpList;
	private ShortcutList shortcutList;

	/**
	 * Chooses the branch of run: true builds ApplicationList or ShortcutList by mType, false
	 * builds WakeUpList; it is also handed to showAppListDialog as flag.
	 */
	private boolean list;
	/**
	 * Current loader thread; run clears it only while it still points at that same thread, so a
	 * newer load's reference survives for onPause and cancel to interrupt.
	 */
	private Thread thread;

	/**
	 * 0 makes the chooser read applicationList or wakeUpList, 1 makes it read shortcutList; when
	 * list is true it also picks ApplicationList versus ShortcutList in run.
	 */
	private int	mType;

	//選択したアプリ
	private String	app_name; // アプリケーション名
	private String	app_pkg;	// パッケージ名
	private String	app_class;	// クラス名

	private TextView mTextViewApp; // アプリ設定
	private TextView mTextViewInfo; // 情報
	private TextView mTextViewFormat; // フォーマット

	/**
	 * Six format labels; the index equals the TEXT_FORMAT value saved by showFormatAlertDialog.
	 */
	private CharSequence[]	mItemsFormat;

	private CheckBox checkBox1;// 有効
	private CheckBox checkBox2;// 透明度
	private CheckBox checkBox3;// 文字色
	private CheckBox checkBox4;// 祝日

	public static final String TEXT_FORMAT = "TEXT_FORMAT";
	public static final String ACTION_ALARM_SET = "jp.dradanor.DAY_WEEK_J_ALARM_SET";

	private RadioGroup radioGroup;

	//デフォルト起動時
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each saved setting is put into its control before the listeners are attached, so
		// restoring does not run the handlers that write preferences and broadcast.
		super.onCreate(savedInstanceState);

		//画面表示
		setContentView(R.layout.main);

		mTextViewApp = findViewById(R.id.textview_app);
		mTextViewApp.setOnClickListener(this);

		mTextViewInfo = findViewById(R.id.textview_info);
		mTextViewInfo.setOnClickListener(this);

		mTextViewFormat = findViewById(R.id.textview_format);
		mTextViewFormat.setOnClickListener(this);

		TextView textViewCategoryFormat = findViewById(R.id.textview_category_format);

		mItemsFormat = new CharSequence[6];
		mItemsFormat[0] = getString(R.string.format_1);
		mItemsFormat[1] = getString(R.string.format_2);
		mItemsFormat[2] = getString(R.string.format_3);
		mItemsFormat[3] = getString(R.string.format_4);
		mItemsFormat[4] = getString(R.string.format_5);
		mItemsFormat[5] = getString(R.string.format_6);

		int format = PreferenceManager.getDefaultSharedPreferences(this).getInt(TEXT_FORMAT,0);

		// The saved format must stay within 0 to 5, the indices showFormatAlertDialog can store,
		// since it indexes mItemsFormat directly.
		mTextViewFormat.setText(mItemsFormat[format]);

		app_name = PreferenceManager.getDefaultSharedPreferences(this).getString("NAM","");

		// An empty NAM means no choice has been saved yet, so the label keeps its layout text.
		if (!app_name.equals(""))
			mTextViewApp.setText(" " + app_name);

		// COLOR holds the view id of the checked radio button, not a color value; the black button
		// is the default.
		int color = PreferenceManager.getDefaultSharedPreferences(this).getInt("COLOR",R.id.radio_color_black);

		// 表示の有効状態
		boolean cb1Enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ENABLE",false);
		// 背景の透明度
		boolean cb2Enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ALPHA",false);
		// 文字色の変更
		boolean cb3Enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("CUSTOM",false);
		// 祝日の表示
		boolean cb4Enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("HOLIDAY",false);

		// 表示に設定
		if(cb1Enabled)
			sendBroadcastBar();


		// When ENABLE was saved true the display has just been refreshed; the box now mirrors that
		// stored value.
		checkBox1 = findViewById(R.id.checkbox1);
		checkBox1.setChecked(cb1Enabled);
		checkBox1.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {

				//SharedPreferences.Editorの作成
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				sharedPreferenceEditor = sharedPreferences.edit();

				// commit writes before returning, so the new state is stored before the bar dialog
				// or the cancels below act on it.
				sharedPreferenceEditor.putBoolean("ENABLE",((CheckBox)v).isChecked());
				sharedPreferenceEditor.commit();
				
				// 有効の場合
				if(((CompoundButton)v).isChecked()){
					// ステータスバーの種類指定
					statusBarDialog();
					
				// 無効の場合
				}else{
					//NotificationManagerの取得
					   NotificationManager notificationManager=
						       (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

						  //NotificationManager開放
						  notificationManager.cancel(R.string.app_name);

						  //AlarmManagerの取得
						  AlarmManager alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
						  //IntentActionを設定しBroadCastを飛ばすIntentを作成
						  Intent intentBroadcast =new Intent(getApplicationContext(),Receiver.class);
						  // AlarmManager.cancel removes only alarms whose intent equals this one
						  // in component, action and type, so these fields decide which alarm
						  // goes; the type is the resource id written as decimal text.
						  intentBroadcast.setType(String.valueOf(R.string.app_name));
						  intentBroadcast.setAction(ACTION_ALARM_SET);
						  //PendingIntentを作成
						  PendingIntent pendingIntentBroadcast=PendingIntent.getBroadcast(getApplicationContext(), 0, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
						  //AlarmManager内のアラーム要求を削除
						  alarmManager.cancel(pendingIntentBroadcast);
				}
			}
		});

		checkBox2 = findViewById(R.id.checkbox2);
		checkBox2.setChecked(cb2Enabled);
		checkBox2.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {

				//SharedPreferences.Editorの作成
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				sharedPreferenceEditor = sharedPreferences.edit();

				sharedPreferenceEditor.putBoolean("ALPHA",((CheckBox)v).isChecked());
				sharedPreferenceEditor.commit();

				// Appearance changes refresh the display only while it is enabled; otherwise the
				// stored value takes effect at the next enable.
				if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ENABLE", false)) {
					sendBroadcastBar();
				}
			}
		});

		checkBox3 = findViewById(R.id.checkbox3);
		checkBox3.setChecked(cb3Enabled);
		checkBox3.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {

				//SharedPreferences.Editorの作成
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				sharedPreferenceEditor = sharedPreferences.edit();

				sharedPreferenceEditor.putBoolean("CUSTOM",((CheckBox)v).isChecked());
				sharedPreferenceEditor.commit();

				// Same rule as the transparency box: no broadcast while ENABLE is false.
				if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ENABLE", false)) {
					sendBroadcastBar();
				}
			}
		});

		checkBox4 = findViewById(R.id.checkbox4);
		checkBox4.setChecked(cb4Enabled);
		checkBox4.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {

				//SharedPreferences.Editorの作成
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				sharedPreferenceEditor = sharedPreferences.edit();

				sharedPreferenceEditor.putBoolean("HOLIDAY",((CheckBox)v).isChecked());
				sharedPreferenceEditor.commit();

				if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ENABLE", false)) {
					sendBroadcastBar();
				}
			}
		});

		Locale locale = Locale.getDefault();

		// Locale.equals compares language, country and variant, so only a default of exactly ja_JP
		// keeps the holiday box and format controls; ja alone or en_US hides them.
		if(!locale.equals(Locale.JAPAN)){

			//祝日をチェックしない
			checkBox4.setVisibility(View.GONE);
			//日付フォーマットをチェックしない
			mTextViewFormat.setVisibility(View.GONE);
			textViewCategoryFormat.setVisibility(View.GONE);
		}


		radioGroup = findViewById(R.id.radiogroup_color);

		// Checking before the listener is attached keeps the restore from writing COLOR back and
		// broadcasting.
		radioGroup.check(color);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				//SharedPreferences.Editorの作成
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				sharedPreferenceEditor = sharedPreferences.edit();
				sharedPreferenceEditor.putInt("COLOR",checkedId);
				sharedPreferenceEditor.commit();
				
				// Unlike the checkboxes, a color change broadcasts even when ENABLE is false.
				sendBroadcastBar();

			}
		});
		

		//パッケージマネージャー
		packageManager = getPackageManager();

		//アプリ選択用のダイアログビルダー
		alertDialogAppChooseBuilder = new AlertDialog.Builder(this);

		//キャンセルボタンが押された時
		alertDialogAppChooseBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});


        // パーミッションチェック
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        // A null result, from a null argument or a failed lookup, is treated the same as nothing
        // missing.
        List<String> missingPermissions = missingPermissions(getApplicationContext(),permissions);
        if( missingPermissions != null && !missingPermissions.isEmpty()){

			// サービス無効
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			sharedPreferenceEditor = sharedPreferences.edit();
			// With ENABLE false, later starts of this screen send no start-up broadcast until the
			// box is ticked again.
			sharedPreferenceEditor.putBoolean("ENABLE",false);
			sharedPreferenceEditor.commit();

			//NotificationManagerの取得
			NotificationManager notificationManager=
					(NotificationManager)getSystemService(NOTIFICATION_SERVICE);

			//NotificationManager開放
			notificationManager.cancel(R.string.app_name);

			//AlarmManagerの取得
			AlarmManager alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
			//IntentActionを設定しBroadCastを飛ばすIntentを作成
			Intent intentBroadcast =new Intent(getApplicationContext(),Receiver.class);
			intentBroadcast.setType(String.valueOf(R.string.app_name));
			intentBroadcast.setAction(ACTION_ALARM_SET);
			//PendingIntentを作成
			PendingIntent pendingIntentBroadcast=PendingIntent.getBroadcast(getApplicationContext(), 0, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
			//AlarmManager内のアラーム要求を削除
			alarmManager.cancel(pendingIntentBroadcast);

			// Both the OK button and a cancel call finish, so the screen closes once the message
			// is dismissed.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.permission_error))
					.setMessage(getString(R.string.permission_error_mes))
					.setPositiveButton("OK", null)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					})
					.show();

        }

    }

	// デストロイ時
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	//リスタート時
	@Override
	public void onRestart(){
		super.onRestart();

	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Interrupting makes the loader's sleep or interrupt check throw, so run posts message 1
		// instead of finishing the list.
		if(progressDialog != null){
			if(thread != null)
				thread.interrupt();

			progressDialog.dismiss();
		}


	}
	
	//設定変更時
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	//スレッド用ハンドラ
	private Handler handler = new Handler(){
		
		// Runs on the main thread, where the handler was created; what 0 means the adapter is
		// full, while any other what, such as 1 after an exception or interrupt, only closes the
		// spinner.
		@Override
		public void handleMessage(Message msg){
			
			// A load that a newer one has replaced leaves the newer dialog alone.
			if(msg.obj != progressDialog)
				return;

			//プログレスダイアログの停止
			progressDialog.dismiss();

			// Clearing the field makes a late message from an earlier load fail the identity check
			// above.
			progressDialog = null;
			
			//メッセージの種類毎に処理を記述
			switch(msg.what){

					 //アプリの一覧作成
					case 0:
						// Because the message's dialog matched, no newer load has replaced
						// progressDialog since, so list still holds this load's choice.
						showAppListDialog(list);
						break;
				
			}
		}
	};
	
	//アプリ一覧選択ダイアログの作成
	public void showSelectListAlertDialog(){
		
		// Positions map to loads: 0 all apps (mType 0, list true), 1 history through WakeUpList
		// (mType 0, list false), 2 shortcuts (mType 1, list true); 3 and 4 store fixed values
		// without a load.
		CharSequence[] items = { getString(R.string.get_all), getString(R.string.get_history), getString(R.string.get_shortcut), getString(R.string.what_day), getString(R.string.none) };
		
		new AlertDialog.Builder(this)
        .setTitle(R.string.dialog_title)
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						mType = 0;
						// プログレスダイアログの準備
						progressDialog = new ProgressDialog(Main.this);
						// プログレスダイアログの種類を設定
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// キャンセル時にスレッドを中断
						progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(thread != null)
									thread.interrupt();
							}
						});
						progressDialog.setMessage(getString(R.string.progress_message));
						// プログレスダイアログの表示
						progressDialog.show();

						// list must be set before start, because run reads it on the new thread to
						// choose its branch.
						list = true;

						// 別スレッドの開始
						thread = new Thread(Main.this);
						// Replacing thread does not stop an earlier loader; its later message
						// carries the old dialog and the handler drops it.
						thread.start();
					}else if (1 == item){

						// mType 0 with list false takes the else branch of run and loads
						// wakeUpList.
						mType = 0;
						// プログレスダイアログの準備
						progressDialog = new ProgressDialog(Main.this);
						// プログレスダイアログの種類を設定
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// キャンセル時にスレッドを中断
						progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(thread != null)
									thread.interrupt();
							}
						});
						progressDialog.setMessage(getString(R.string.progress_message));
						// プログレスダイアログの表示
						progressDialog.show();

						list = false;

						// 別スレッドの開始
						thread = new Thread(Main.this);
						thread.start();
						
					}else if (2 == item){
						// mType 1 makes run build ShortcutList and the chooser read shortcutList.
						mType = 1;
						// プログレスダイアログの準備
						progressDialog = new ProgressDialog(Main.this);
						// プログレスダイアログの種類を設定
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// キャンセル時にスレッドを中断
						progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(thread != null)
									thread.interrupt();
							}
						});
						progressDialog.setMessage(getString(R.string.progress_message));
						// プログレスダイアログの表示
						progressDialog.show();

						list = true;
						
						// 別スレッドの開始
						thread = new Thread(Main.this);
						thread.start();
					}else if (3 == item){
						//SharedPreferences.Editorの作成
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
						// 変数に代入
						sharedPreferenceEditor.putString("PKG", getString(R.string.none));
						sharedPreferenceEditor.putString("ACT", getString(R.string.none));
						sharedPreferenceEditor.putString("NAM", getString(R.string.what_day));
						sharedPreferenceEditor.commit();
						mTextViewApp.setText(" " + getString(R.string.what_day));

						sendBroadcastBar();

					}else{
						//SharedPreferences.Editorの作成
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
						// 変数に代入
						sharedPreferenceEditor.putString("PKG", getString(R.string.none));
						sharedPreferenceEditor.putString("ACT", getString(R.string.none));
						sharedPreferenceEditor.putString("NAM", getString(R.string.none));
						sharedPreferenceEditor.commit();
						mTextViewApp.setText(" " + getString(R.string.none));
						sendBroadcastBar();
					}
				}
			})
	        .show();
	}
	
	//アプリ一覧選択ダイアログの作成
	public void showAppListDialog(boolean flag){
		
		// Because the builder is shared, its adapter is whichever one run assigned last.
		alertDialogAppChooseBuilder.setTitle(R.string.dialog_title);
		// アダプターの指定
		alertDialogAppChooseBuilder.setAdapter(applicationAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {

						// which is an adapter row, and run adds rows in the same index order as
						// the list arrays, so it indexes those arrays directly.
						if(mType == 0) {
							if(flag) {
								app_name = applicationList.applicationName[which];
								app_pkg = applicationList.packageName[which];
								app_class = applicationList.activityName[which];
							}else{
								app_name = wakeUpList.applicationName[which];
								app_pkg = wakeUpList.packageName[which];
								app_class = wakeUpList.activityName[which];
							}
						}else{

							app_name = shortcutList.applicationName[which];
							app_pkg = shortcutList.packageName[which];
							app_class = shortcutList.activityName[which];

						}

						//SharedPreferences.Editorの作成
						sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						sharedPreferenceEditor = sharedPreferences.edit();

						// 変数に代入
						sharedPreferenceEditor.putString("PKG", app_pkg);
						sharedPreferenceEditor.putString("ACT", app_class);
						sharedPreferenceEditor.putString("NAM",app_name);
						sharedPreferenceEditor.commit();

						mTextViewApp.setText(" " + app_name);

						sendBroadcastBar();

					}
				});
		alertDialogAppChooseBuilder.show();
	}
	
    //アプリについてダイアログの表示
  	public void showInfoAlertDialog(){
  		
  		//情報表示用のダイアログビルダー
  		alertDialogInfoBuilder = new AlertDialog.Builder(this);

  		// The OK button has no action of its own; pressing it just closes the dialog.
  		alertDialogInfoBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
  		    public void onClick(DialogInterface dialog, int whichButton) {
  		        
  		    }
  		});
  		
  		AlertDialog alertDialog = alertDialogInfoBuilder.create();
  		alertDialog.setOwnerActivity(this);
  		alertDialog.setTitle(R.string.app_info);
  		LayoutInflater inflater = LayoutInflater.from(this);
  		// Inflated with no parent, the info layout becomes the dialog's whole content.
  		LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.info, null);
  		alertDialog.setView(linearLayout);
  		alertDialog.show();
  	}

	//フォーマット変更ダイアログの表示
	private void showFormatAlertDialog(){

		// The current format is preselected; picking any row, even the same one, saves it, closes
		// the dialog and broadcasts even when ENABLE is false.
		int format = PreferenceManager.getDefaultSharedPreferences(this).getInt(TEXT_FORMAT,0);

		// ダイアログを作成
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title);
		builder.setSingleChoiceItems(mItemsFormat, format, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				//SharedPreferences.Editorの作成
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();

				// 選択したフォーマットを保存
				sharedPreferenceEditor.putInt(TEXT_FORMAT,item);
				sharedPreferenceEditor.commit();

				mTextViewFormat.setText(mItemsFormat[item]);
				
				dialog.dismiss();

				sendBroadcastBar();

			}
		});
		builder.show();

	}

	//ステータスバーの種類選択ダイアログの表示
	public void statusBarDialog(){

		CharSequence[] itemsBar = { getString(R.string.bar_ongoing), getString(R.string.bar_notifications) };

		// BAR stores the chosen row index, 0 for the first style by default.
		int bar = PreferenceManager.getDefaultSharedPreferences(this).getInt("BAR",0);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bar_select);
		// Dismissing this dialog without a pick leaves ENABLE true but sends no broadcast until
		// another setting changes.
		builder.setSingleChoiceItems(itemsBar, bar, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				//SharedPreferences.Editorの作成
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();

				sharedPreferenceEditor.putInt("BAR",item);
				sharedPreferenceEditor.commit();

				dialog.dismiss();

				sendBroadcastBar();

			}
		});
		builder.show();

	}

	// 表示更新のBroadcast送信
	public void sendBroadcastBar(){

		//IntentActionを設定しBroadCastを飛ばすIntentを作成
		Intent intentBroadcast =new Intent(getApplicationContext(),Receiver.class);
		// Explicit to Receiver with only the action set and no extras; the settings written before
		// each call live only in SharedPreferences.
		intentBroadcast.setAction(ACTION_ALARM_SET);
		//Broadcastの送信
		sendBroadcast(intentBroadcast);
	}

	//別スレッドの実行
	@Override
	public void run() {
		// Each message carries the dialog of this load.
		ProgressDialog dialog = progressDialog;
		
		//アプリ一覧の作成
		if(list){
			// Any exception, including InterruptedException from sleep after a cancel or pause,
			// posts message 1 so the spinner is still closed.
			try{
				if(mType == 0) {
					applicationAdapter = new ApplicationListViewAdapter(this);
					// The list is built from the packageManager taken earlier; fetching it again
					// afterwards only affects later loads.
					applicationList = new ApplicationList(packageManager);
					//パッケージマネージャーの再取得
					packageManager = getPackageManager();

					// registCount bounds the loop, so the icon and name arrays must hold at least
					// that many entries.
					for (int i = 0; i < applicationList.registCount; i++) {
						// Each row also sleeps 10 ms, which slows the loop and gives an interrupt
						// a point to take effect; for example 200 apps add about two seconds.
						ApplicationListViewItem item = new ApplicationListViewItem();
						item.image = applicationList.applicationIcon[i];
						item.text = applicationList.applicationName[i];
						applicationAdapter.add(item);
						// 動作をスローダウン
						Thread.sleep(10);
					}
				}else{
					applicationAdapter = new ApplicationListViewAdapter(this);
					shortcutList = new ShortcutList(packageManager);
					//パッケージマネージャーの再取得
					packageManager = getPackageManager();
					
					for (int i = 0; i < shortcutList.registCount; i++) {
						ApplicationListViewItem item = new ApplicationListViewItem();
						item.image = shortcutList.applicationIcon[i];
						item.text = shortcutList.applicationName[i];
						applicationAdapter.add(item);
						//動作をスローダウン
						Thread.sleep(10);
					}
				}
					// The message carries the dialog captured at the start of run, which the
					// handler compares with progressDialog.
					handler.obtainMessage(0, dialog).sendToTarget();
			}catch(Exception e){
				
				handler.obtainMessage(1, dialog).sendToTarget();
					
			}
			
			//スレッドの開放
			if(thread == Thread.currentThread())
				thread = null;
			
		}else{
			try{
				applicationAdapter = new ApplicationListViewAdapter(this);
				wakeUpList = new WakeUpList(packageManager,getApplicationContext());
				// Thread.interrupted also clears the flag, so the thrown exception is the only
				// trace of the cancel.
				for (int i = 0; i < wakeUpList.registCount; i++) {
					// Stops on cancel, as the sleeps in the other loops do.
					if(Thread.interrupted())
						throw new InterruptedException();
					ApplicationListViewItem item = new ApplicationListViewItem();
					item.image = wakeUpList.applicationIcon[i];
					item.text = wakeUpList.applicationName[i];
					applicationAdapter.add(item);
				}
				//アプリ一覧取得を通知
				handler.obtainMessage(0, dialog).sendToTarget();
			}catch(Exception e){
				
				handler.obtainMessage(1, dialog).sendToTarget();
					
			}
			
			//スレッドの開放
			if(thread == Thread.currentThread())
				thread = null;
			
		}
	}

	@Override
	public void onClick(View view) {

		// Only the three labels registered in onCreate reach this listener; any other id does
		// nothing.
		switch (view.getId()) {

			case R.id.textview_app:
				showSelectListAlertDialog();
				break;
			case R.id.textview_format:
				showFormatAlertDialog();
				break;
			case R.id.textview_info:
				showInfoAlertDialog();
				break;
			default:
				break;
		}
		
	}

	/**
	 * PackageManager: Check the permissions not requested in the manifest.
	 *
	 * @param context
	 * @param permissions
	 * @return missing permissions
	 *
	 */
	private List<String> missingPermissions(Context context, String[] permissions) {
		// Arrays.asList gives a fixed-size list whose remove throws, so the names are copied into
		// an ArrayList that the next overload can shrink.
		return missingPermissions(context, new ArrayList<String>(Arrays.asList(permissions)));
	}

	/**
	 * PackageManager: Check the permissions not requested in the manifest.
	 *
	 * @param context
	 * @param permissions
	 * @return missing permissions
	 *
	 */
	private List<String> missingPermissions(Context context, List<String> permissions) {

		// Removes each permission the manifest requests from the given list and returns the rest;
		// passing INTERNET and ACCESS_NETWORK_STATE with only INTERNET requested returns
		// [ACCESS_NETWORK_STATE].
		try {
			// A null context or list, or a failed package lookup, yields null rather than an empty
			// list.
			if (context != null && permissions != null) {

				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
				String[] info = pi.requestedPermissions;

				// requestedPermissions is null when the manifest requests none, and then every
				// passed name is returned as missing.
				if (info != null) {
					for (final String i : info) {
						// remove drops only the first equal entry, so a name passed twice would
						// still appear once in the result.
						permissions.remove(i);
					}
				}
			} else
				permissions = null;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			permissions = null;
		}

		return permissions;
	}
}

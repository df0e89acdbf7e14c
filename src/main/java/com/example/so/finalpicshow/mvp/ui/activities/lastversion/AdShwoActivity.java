/*
 * Lists the entries of the second XML source list in a one-column RecyclerView, each with a button
 * that stores an OfferBean for the entry's id in Realm. mOffer holds the already-added ids: it is
 * loaded from DBManager.getActiveWeb in onCreate and updated locally after each add, so button
 * labels stay in step without a reload. Four tiles open the account screen, show a copyable
 * address, open the upload screen, or accept a typed XML snippet for StringAndXmlTrans. onCreate
 * also copies the first stored account into Constant.GLOABEACCOUT. A package-added receiver,
 * registered in onCreate and removed in onDestroy, records mPackageName, which
 * getLollipopRecentTask compares with recent usage; checkUsagePermission and onActivityResult deal
 * with usage-access permission.
 */
package com.example.so.finalpicshow.mvp.ui.activities.lastversion;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.so.dropview.adapter.BaseViewHolder;
import com.example.so.dropview.adapter.ItemViewDelegate;
import com.example.so.dropview.adapter.MultipleAdapter;
import com.example.so.finalpicshow.Constant;
import com.example.so.finalpicshow.R;
import com.example.so.finalpicshow.event.push.Accout;
import com.example.so.finalpicshow.event.push.AccoutDB;
import com.example.so.finalpicshow.event.push.RealmString;
import com.example.so.finalpicshow.mvp.bean.CusWeb;
import com.example.so.finalpicshow.mvp.bean.huaban.OfferBean;
import com.example.so.finalpicshow.mvp.model.db.DBManager;
import com.example.so.finalpicshow.mvp.ui.activities.UploadActivity;
import com.example.so.finalpicshow.utils.CusXmlUtil;
import com.example.so.finalpicshow.utils.StringAndXmlTrans;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AdShwoActivity extends AppCompatActivity implements  View.OnClickListener{
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.gotask_video)
    LinearLayout gotask_video;
    @BindView(R.id.gotask_pay)
    LinearLayout gotask_pay;
    @BindView(R.id.gotask_accout)
    LinearLayout gotask_accout;
    @BindView(R.id.upload_peizhi)
    LinearLayout upload_peizhi;
    private ListAdapter mListAdapter;
    private AppInstallReceiver mAppRecive;
    private String mOrder;
    private ClipData myClip;
    /**
     * Ids already added. convert reads it to label each button, and the click handler adds to it
     * after a successful write.
     */
    private HashSet<String> mOffer;
    /**
     * Package name from the latest install broadcast. getLollipopRecentTask compares recent tasks
     * against it, and it stays null until a package is installed while this screen is registered.
     */
    private String mPackageName;
    private int MAX_RECENT_TASKS = 4;
    private boolean isOpenApp;
    private static int gloabIndex = 0;
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_shwo);
        // Binding must come before the listener calls below, because the @BindView fields are null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        gotask_video.setOnClickListener(this);
        upload_peizhi.setOnClickListener(this);
        gotask_pay.setOnClickListener(this);
        gotask_accout.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("共享");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.scale_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A grid with a span count of 1 lays rows out one per line, like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mListAdapter = new ListAdapter(this);
        mRecyclerView.setAdapter(mListAdapter);

        // The same list as the second source read by WebManager.init, but shown unfiltered so
        // inactive entries can be added here. A null parse becomes an empty list so setAll always
        // gets a list.
        List<CusWeb> list = new CusXmlUtil("woqu").parse(CusWeb.class, "url");
        if (list == null){
            list = new ArrayList<>();
        }
        Log.i("aeegggggg", "onCreate: "+list.size());
        mListAdapter.setAll(list);
        // The filter matches only the package-added action with the package data scheme, so the
        // receiver sees installs but not other broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        mAppRecive = new AppInstallReceiver();
        registerReceiver(mAppRecive, filter);
        // Rows are bound during layout after onCreate returns, so mOffer is set before convert
        // reads it even though the adapter is attached earlier.
        mOffer = getOffer();

        // Only the first stored account is used. Its fields are copied into a plain Accout because
        // a Realm-managed object can no longer be read after the instance is closed below.
        Realm defaultRealm = Realm.getDefaultInstance();
        RealmResults<AccoutDB> accoutDBs = defaultRealm.where(AccoutDB.class).findAll();
        if (accoutDBs != null & accoutDBs.size()>0){
            AccoutDB accoutDB = accoutDBs.get(0);
            Accout accout = new Accout();
            accout.setEmail(accoutDB.getEmail());
            accout.setPassword(accoutDB.getPassword());
            accout.setAuth(accoutDB.getAuth());
            accout.setObjectId(accoutDB.getObjectid());
            RealmList<RealmString> webLists = accoutDB.getWeblists();
            List<String> lists = new ArrayList<>();
            // A missing web list leaves the account with an empty list rather than null.
            if (webLists != null) {
                for (RealmString str : webLists) {
                    lists.add(str.getValue());
                }
            }
            accout.setWeblists(lists);
            Constant.GLOABEACCOUT = accout;
        }
        defaultRealm.close();
    }
    /**
     * Current set of active ids from the database; nothing caches it apart from mOffer.
     */
    public HashSet<String> getOffer(){
        return DBManager.getActiveWeb();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver past the
        // activity's lifetime.
        unregisterReceiver(mAppRecive);
        Log.i("aeeerrrr", "onDestroy: "+gloabIndex);
    }
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()){
            case R.id.gotask_accout:
                intent = new Intent(this,AccoutActivity.class);
                startActivity(intent);
                break;
            case R.id.gotask_pay:
                // Dialog whose confirm button puts the fixed address text on the clipboard; the
                // title shows the same text.
                final AlertDialog.Builder normalDialog_pay = new AlertDialog.Builder(this);
                normalDialog_pay.setTitle("https://share.example/files");
                normalDialog_pay.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                myClip = ClipData.newPlainText("text", "https://share.example/files");
                                cm.setPrimaryClip(myClip);
                                Toast.makeText(getBaseContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                            }
                        });
                normalDialog_pay.show();
                break;
            case  R.id.upload_peizhi:
                intent = new Intent(this,UploadActivity.class);
                startActivity(intent);
                break;
            case R.id.gotask_video:
                final AlertDialog.Builder normalDialog_addNet = new AlertDialog.Builder(this);
                normalDialog_addNet.setTitle("输入配置");
                normalDialog_addNet.setMessage("内容会加在a文件夹web4.xml里面(如果配置错误打不开应用可删掉这web4文件)");
                // Uses the layout's own button instead of dialog buttons, so the dialog stays open
                // until the input is checked and dismissed by hand.
                View inflate = LayoutInflater.from(this).inflate(R.layout.layout_edit, null);
                normalDialog_addNet.setView(inflate);
                final EditText editTextadd = inflate.findViewById(R.id.edittext);
                final Button bottun = inflate.findViewById(R.id.button);
                final AlertDialog show = normalDialog_addNet.show();
                bottun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts input only if it contains both "<url>" and "</url>". For example
                    // "<url><id>x</id></url>" is appended, while "<url>" alone is rejected. Either
                    // way the dialog closes, and on success the toast asks for a restart.
                    if (editTextadd.getText().toString().contains("<url>")&&editTextadd.getText().toString().contains("</url>")){
                        StringAndXmlTrans.addStringToXml(editTextadd.getText().toString());
                        show.dismiss();
                        Toast.makeText(AdShwoActivity.this,"已加进去，请重启应用",Toast.LENGTH_SHORT).show();
                    }else{
                        show.dismiss();
                        Toast.makeText(AdShwoActivity.this,"无效",Toast.LENGTH_SHORT).show();
                    }

                }
            });
                break;
            default:
                break;

        }
    }
    private void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Starts the first launcher activity of the given package in a new task. It returns quietly if
     * the package is not installed or has no launcher activity. A negative request code means no
     * result is delivered back.
     */
    public void openCLD(String packageName, Context context) {
        PackageInfo pi = null;
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        try {
            //获取应用程序信息
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        //设置类别为LAUNCHER
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置包名
        resolveIntent.setPackage(pi.packageName);
        //通过包管理器查询
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        //获取activity信息
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            //获得类名
            String className = ri.activityInfo.name;
            Log.i("dxxeeeee", "openCLD: " + className);
            //设置action为MAIN
            Intent intent = new Intent(Intent.ACTION_MAIN);
            //设置类别LAUNCHER
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            //创建新组件名
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            //开始intent
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, -1);
        }
    }
    class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                mPackageName = intent.getData().getSchemeSpecificPart();
                Log.i("dxxeeeee", "onReceive: "+mPackageName);
                // Strips the 8-character "package:" prefix from the data string, e.g.
                // "package:com.a.b" gives "com.a.b", the same value as the scheme-specific part
                // above.
                final String packageName = intent.getDataString().substring(8);
                System.out.println("---------------"+packageName);
                Log.i("dxxeeeee", "openbefore: "+gloabIndex);

            }

            // Shows a toast naming the package for removal and replacement; the filter registered
            // in onCreate lists only the added action.
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String loaclPackage = intent.getData().getSchemeSpecificPart();
                Toast.makeText(context, "卸载成功" + loaclPackage, Toast.LENGTH_LONG).show();
            }

            if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                String loaclPackage = intent.getData().getSchemeSpecificPart();
                Toast.makeText(context, "替换成功" + loaclPackage, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Reports whether the package in mPackageName shows up among recently used apps. On Lollipop
     * and later it reads usage stats; on older versions it reads running tasks. Any exception is
     * printed and the method falls through to false.
     */
    private boolean getLollipopRecentTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                //1.获得UsageStatsManager
                UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                //2.设置时间
                long time = System.currentTimeMillis();
                // Queries the last 10 seconds, 10 × 1000 ms before now, so only apps used in that
                // short window are compared.
                List<UsageStats> usageStats = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
                Log.i("abcccawee", usageStats.size()+"daxiao");
                if (usageStats != null) {
                    // Keyed by last-used time so lastKey is always the most recent. Two stats with
                    // the same timestamp keep only the one put last.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                    for (UsageStats usageStats1 : usageStats) {
                        mySortedMap.put(usageStats1.getLastTimeUsed(), usageStats1);

                    }
                    // 从最近使用的开始逐个比对包名
                    for (int i = 0; i < 30; i++) {
                        Log.i("abcccawee", String.valueOf(mySortedMap.lastKey()));
                        Log.i("abcccawee", mySortedMap.get(mySortedMap.lastKey()).getPackageName());
                        if (mySortedMap.get(mySortedMap.lastKey()).getPackageName().equals(mPackageName)) {
                            Log.i("abcccawee", "已经打开过应用: ");
                            return true;
                        } else {
                            if (mySortedMap.size() == 0) {
                                break;
                            }
                            // Dropping the newest key makes the next pass look at the next most
                            // recent app.
                            mySortedMap.remove(mySortedMap.lastKey());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                //获取最近使用情况
                //第一个参数是表示最多获取几个~比如传10,就是10个最近使用的任务情况
                List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(10);

                //日志打印最近使用过的任务列表
                int n = recentTasks.size();
                Log.i("addeesss", n + "size");
                for (int i = 0; i < n; i++) {
                    // Compares the package of each task's base activity, so a task counts if it
                    // was started from the target app.
                    ComponentName ct1 = recentTasks.get(i).baseActivity;
                    String packageNameTmp = ct1.getPackageName();
                    if (packageNameTmp.equals(mPackageName) == true) {
                        Log.i("abcccawee", "已经打开过应用: ");
                        return true;
                    } else {
                        Log.i("addeesss", packageNameTmp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * On KitKat and later, checks the usage-stats app-op for this app. If it is not allowed, it
     * offers a dialog that opens the usage-access settings and returns false. Below KitKat it
     * always returns true.
     */
    private boolean checkUsagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager)
                    getSystemService(Context.APP_OPS_SERVICE);
            //AppOpsManager.OPSTR_GET_USAGE_STATS 这里是常量
            int mode =
                    appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                // 未授权时提示并跳转到使用情况访问设置页
                final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setTitle("需要授权");
                normalDialog.setMessage("前往授权");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                // Request code 1 matches the only case handled in
                                // onActivityResult, which checks the permission again on return.
                                startActivityForResult(intent, 1);
                            }
                        });
                normalDialog.show();
                return false;
            }
        }
        return true;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result about the grant, so the app-op mode is read again
        // and reported with a toast.
        switch (requestCode) {
            case 1:
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                //这里是常量
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                        getPackageName());
                boolean granted = mode == AppOpsManager.MODE_ALLOWED;
                if (!granted) {
                    Toast.makeText(this, "请开启该权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "已开启该权限", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    /**
     * Uses one row delegate for every item, since isForViewType always returns true.
     */
    class ListAdapter  extends MultipleAdapter<CusWeb> {
        public ListAdapter(Context context) {
            super(context);

            addItemViewDelegate(new ItemViewDelegate<CusWeb>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_show_offer;
                }

                @Override
                public void convert(BaseViewHolder holder, CusWeb item, int position) {
                    // Row text is the entry's ps value, then a new line with its labels.
                    holder.setText(R.id.webname,item.getPs()+"\n存在的标签:"+item.getLabel());

                    final Button button = (Button) holder.getViewFromID(R.id.duihuan);
                    // The label is reset first because rows are recycled; otherwise a reused row
                    // could keep "已添加" from an earlier item.
                    button.setText("添加");
                    if (mOffer.contains(item.getId())){
                        button.setText("已添加");
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("addddsss", "onClick: "+item.getWeight());
                            // Already-added ids only show a toast and write nothing, so repeated
                            // taps never store a second OfferBean.
                            if (mOffer.contains(item.getId())){
                                Toast.makeText(AdShwoActivity.this,"已经兑换过",Toast.LENGTH_SHORT).show();
                            }else{
                                // The new OfferBean carries only the entry id as its type and is
                                // copied into Realm inside a write transaction.
                                final OfferBean offerBean = new OfferBean();
                                offerBean.setType(item.getId());
                                Realm defaultRealm = Realm.getDefaultInstance();
                                defaultRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealm(offerBean);
                                        Toast.makeText(AdShwoActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                defaultRealm.close();
                                 // The button and mOffer are updated by hand after the write,
                                 // because mOffer is not reloaded from the database while this
                                 // screen is open.
                                 button.setText("已添加");
                                 mOffer.add(item.getId());
                            }
                        }
                    });

                }

                @Override
                public boolean isForViewType(CusWeb item, int position) {
                    return true;
                }
            });

        }

    }
}

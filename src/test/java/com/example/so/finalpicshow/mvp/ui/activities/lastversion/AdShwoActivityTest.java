/*
 * Robolectric tests that drive the share screen through its list, buttons, dialogs and callbacks.
 * They check what the screen writes to Realm, the config file, the clipboard, toasts and started
 * screens. Helpers start the activity, reach a bound row's views, open the config dialog, and
 * rebuild a started screen to read its text. The tall qualifier matters because rows are read
 * through their view holders, which exist only for rows that are laid out.
 */
package com.example.so.finalpicshow.mvp.ui.activities.lastversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.so.finalpicshow.Constant;
import com.example.so.finalpicshow.R;
import com.example.so.dropview.adapter.MultipleAdapter;
import com.example.so.finalpicshow.event.push.AccoutDB;
import com.example.so.finalpicshow.event.push.RealmString;
import com.example.so.finalpicshow.mvp.bean.CusWeb;
import com.example.so.finalpicshow.mvp.bean.huaban.OfferBean;
import com.example.so.finalpicshow.mvp.model.WebManager;
import com.example.so.finalpicshow.mvp.ui.activities.UploadActivity;
import com.example.so.finalpicshow.utils.CusXmlUtil;
import com.example.so.finalpicshow.utils.StringAndXmlTrans;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The share screen's jobs, on a screen tall enough for every woqu row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AdShwoActivityTest {
    @After
    public void deleteConfig() {
        // Removes any config file a test wrote, so no test sees another test's XML.
        new File(Constant.PATH_XML).delete();
    }

    private AdShwoActivity start() {
        // setup drives create, start and resume, so the list is bound before the test reads it.
        return Robolectric.buildActivity(AdShwoActivity.class).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this needs
     * the row on screen.
     */
    private TextView row(AdShwoActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The text of the screen that from started last, which must be of this type. */
    private CharSequence textOf(Class<? extends Activity> type, AdShwoActivity from) {
        // Takes the intent off the recorded queue, so each call sees the next started screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        // Both text screens set a bare TextView as their content, so it is the first child of the
        // content frame.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText();
    }

    @Test
    public void listsWoquEntriesWithAddButtons() {
        OfferBean saved = new OfferBean();
        saved.setType("woqu2");
        // One saved entry of type woqu2 marks that row as already added.
        Realm.getDefaultInstance().copyToRealm(saved);
        AdShwoActivity activity = start();

        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        // The first entry's name view shows two lines of text.
        assertEquals("每日更新的插画\n存在的标签:插画;风景", row(activity, 0, R.id.webname).getText().toString());
        assertEquals("添加", row(activity, 0, R.id.duihuan).getText().toString());
        // Only row 1, the woqu2 entry, shows the added label.
        assertEquals("已添加", row(activity, 1, R.id.duihuan).getText().toString());
        assertEquals("添加", row(activity, 2, R.id.duihuan).getText().toString());
    }

    @Test
    public void addingAnEntrySavesItOnceAndLoadsItAtTheNextInit() {
        AdShwoActivity activity = start();
        TextView button = row(activity, 0, R.id.duihuan);
        // The first click saves the entry, switches the label and shows the success toast.
        button.performClick();
        assertEquals("已添加", button.getText().toString());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A second click only shows a toast; the Realm count below stays at one.
        button.performClick();
        assertEquals("已经兑换过", ShadowToast.getTextOfLatestToast());
        List<OfferBean> offers = Realm.getDefaultInstance().where(OfferBean.class).findAll();
        assertEquals(1, offers.size());
        assertEquals("woqu1", offers.get(0).getType());

        // After init, the saved woqu1 entry is a known source.
        WebManager.init();
        assertNotNull(WebManager.getWebFromType("woqu1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void entriesWithoutANumericWeightCanBeAdded() {
        // One entry has no weight and one has a non-numeric weight; both must be addable.
        StringAndXmlTrans.addStringToXml("<url><id>noweight</id><ps>p</ps></url>");
        StringAndXmlTrans.addStringToXml("<url><id>wordweight</id><ps>p</ps><weight>heavy</weight></url>");
        AdShwoActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.list);
        ((MultipleAdapter<CusWeb>) list.getAdapter()).setAll(new CusXmlUtil(Constant.PATH_XML).parse(CusWeb.class, "url"));
        // Runs pending layout so that holders exist for the new rows.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 0, R.id.duihuan).performClick();
        row(activity, 1, R.id.duihuan).performClick();
        // Row 1's label switches, so the non-numeric weight did not stop the add.
        assertEquals("已添加", row(activity, 1, R.id.duihuan).getText().toString());
        assertEquals(2, Realm.getDefaultInstance().where(OfferBean.class).findAll().size());
    }

    private AlertDialog configDialog(AdShwoActivity activity, String text) {
        // gotask_video opens the config dialog, and the dialog's button submits the typed text.
        activity.findViewById(R.id.gotask_video).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.button).performClick();
        return dialog;
    }

    @Test
    public void configTextWithUrlTagsIsSavedAndOtherTextRefused() {
        AdShwoActivity activity = start();
        // Text with no url element closes the dialog, shows a toast and writes no file.
        assertFalse(configDialog(activity, "<id>x</id>").isShowing());
        assertEquals("无效", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Constant.PATH_XML).exists());

        // Valid text is appended to the config file, and the next init reads its homepage.
        configDialog(activity, "<url><id>mine</id><webname>n</webname><homepager>h</homepager>"
                + "<labelid>1</labelid></url>");
        assertEquals("已加进去，请重启应用", ShadowToast.getTextOfLatestToast());
        WebManager.init();
        assertEquals("h", WebManager.getWebFromType("mine").getHomepager());
    }

    @Test
    public void shareLinkDialogCopiesTheAddress() {
        AdShwoActivity activity = start();
        activity.findViewById(R.id.gotask_pay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // The dialog's title is the address itself; the positive button copies it.
        assertEquals("https://share.example/files", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work finish before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the clip holds the address text.
        assertEquals("https://share.example/files", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void firstStoredAccountIsShownOnTheAccountScreen() {
        // Two accounts, each with one RealmString source id, show that only the first is used.
        for (String email : new String[] {"first@pics.example", "second@pics.example"}) {
            AccoutDB accoutDB = new AccoutDB();
            accoutDB.setEmail(email);
            RealmString web = new RealmString();
            web.setValue("woqu1");
            accoutDB.setWeblists(new RealmList<>());
            accoutDB.getWeblists().add(web);
            Realm.getDefaultInstance().copyToRealm(accoutDB);
        }
        AdShwoActivity activity = start();
        assertEquals("first@pics.example", Constant.GLOABEACCOUT.getEmail());
        // The RealmString list comes back as plain strings.
        assertEquals(List.of("woqu1"), Constant.GLOABEACCOUT.getWeblists());

        activity.findViewById(R.id.gotask_accout).performClick();
        assertEquals("first@pics.example", textOf(AccoutActivity.class, activity).toString());
    }

    @Test
    public void uploadScreenShowsTheConfigText() throws Exception {
        AdShwoActivity activity = start();
        File file = new File(Constant.PATH_XML);
        file.getParentFile().mkdirs();
        // The file is written after start, which still works because the upload screen reads the
        // file in its own onCreate.
        Files.write(file.toPath(), "<webs></webs>".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.upload_peizhi).performClick();
        assertEquals("<webs></webs>", textOf(UploadActivity.class, activity).toString());
    }

    @Test
    public void packageAddedBroadcastRecordsThePackageName() throws Exception {
        AdShwoActivity activity = start();
        // The package part of the data URI is what the screen's receiver stores.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        // The field is private, so it is read by reflection.
        Field packageName = AdShwoActivity.class.getDeclaredField("mPackageName");
        packageName.setAccessible(true);
        assertEquals("com.other.app", packageName.get(activity));
    }

    @Test
    public void openCLDStartsAnInstalledPackagesLauncherOnly() {
        AdShwoActivity activity = start();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        // Registers an installed package with a MAIN/LAUNCHER activity for openCLD to find.
        packages.installPackage(info);
        ComponentName launcher = new ComponentName("com.other.app", "com.other.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, filter);

        activity.openCLD("com.other.app", activity);
        // The started intent names the registered launcher component.
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        // For a package that is not installed, nothing is started.
        activity.openCLD("com.absent.app", activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void usageAccessResultToastsTheGrant() {
        AdShwoActivity activity = start();
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // With usage-stats access denied, the result callback for request code 1 shows the
        // not-granted toast.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("请开启该权限", ShadowToast.getTextOfLatestToast());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("已开启该权限", ShadowToast.getTextOfLatestToast());
    }
}

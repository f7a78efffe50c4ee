/*
 * Drives the team screens end to end under Robolectric. Each test sets JSON replies for the team
 * endpoints and opens TeamActivity from the account tab of MainActivity. It then clicks through
 * the fragments and dialogs and checks the form fields sent and the screens, dialogs and toasts
 * that follow. openTeam, or openManager which builds on it, runs first in every test, because it
 * fills the team field that screen, view, click and text read. A reply is set before the action
 * that sends its request, and form waits for that request before reading its fields.
 */
package com.telrano.licaiwang168.content.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.team.init.TeamInitFragment;
import com.telrano.licaiwang168.content.team.search.TeamSearchFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import org.junit.Test;
import standin.LendingServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest extends AppTest {
    /**
     * Index reply for a user with no team: total 0, with create and find both at status 1, so the
     * start page allows both creating a team and searching for one.
     */
    private static final String NO_TEAM = "{'code':200,'total':0,'create':{'status':1},'find':{'status':1}}";
    /**
     * Index reply for a user in team 88, which has 10 places and one listed member. %d takes the
     * rank and %s the popup entries, comma-joined when there are several. getaward is the page the
     * reward button opens, and addmember_id 9 is the id the share request carries.
     */
    private static final String IN_TEAM = "{'code':200,'total':1,'rank':%d,'description':'Go','getaward':'http://127.0.0.1/award',"
            + "'list':[{'team_id':'88','team_name':'Hawks','member_amount':10,'user_id':'u1'}],"
            + "'share':{'addlimit_id':'7','addmember_id':'9'},'pupopList':[%s]}";
    /**
     * A join request from user u2 for team 88. Its realname and phone make the dialog title
     * Wang（139）, and its ids go into the permit or refuse form.
     */
    private static final String APPLY = "{'type':'apply','user_id':'u2','team_id':'88','realname':'Wang','phone':'139'}";

    /**
     * Set by openTeam; the view helpers below all read the fragment on top of this activity.
     */
    private TeamActivity team;

    /**
     * Lets the JSON above be written with single quotes: each ' becomes " before the reply is set,
     * so {'code':200} is sent as {"code":200}.
     */
    private static void answer(String path, String json) {
        server.answer(path, json.replace('\'', '"'));
    }

    /** Logged in: the account tab's team row. */
    private void openTeam(String index) throws Exception {
        // The reply is set before the activity starts because the activity requests the index on
        // launch, and the cookie check below finds that request.
        answer("team/team/index", index);
        SharedPreferenceUtil.putSessionID("sid");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        // Lets the tab switch settle before the team row of the account tab is clicked.
        idleUntil(() -> true);
        main.findViewById(R.id.consumer_rl_team).performClick();
        Intent next;
        // Other screens may have been started earlier, so started intents are taken in order until
        // the one aimed at TeamActivity.
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(TeamActivity.class.getName()));
        team = launch(next);
        // reduce keeps the last loading dialog shown, the one for this screen's index request; get
        // throws if no loading dialog was shown at all.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).reduce((a, b) -> b).get();
        // The session id stored above must reach the server as the PHPSESSID cookie.
        assertTrue(awaitRequest("team/team/index").cookie.contains("PHPSESSID=sid"));
        // Tests go on only after this dialog has closed, once the index reply has been handled.
        idleUntil(() -> !loading.isShowing());
    }

    /**
     * Opens the team home with the given rank and popups; the tests pass 2 for the captain flows
     * and 1 for the member flows. It returns once TeamManagerFragment shows a team name, so the
     * index data is already on screen.
     */
    private void openManager(int rank, String popups) throws Exception {
        openTeam(String.format(IN_TEAM, rank, popups));
        idleUntil(() -> screen() instanceof TeamManagerFragment && !text(R.id.team_manager_txt_name).isEmpty());
    }

    private Fragment screen() {
        // The fragment held in the activity's body container; tests poll its type to see which
        // page is on top.
        return team.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body);
    }

    /** A view of the screen on top; hidden screens below hold views of the same ids. */
    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // The cast is unchecked, so a wrong view type fails only where the caller uses the result.
        return (V) screen().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for a new dialog holding the view. */
    private static Dialog dialog(Dialog previous, int id) throws Exception {
        // A dialog counts only when it differs from previous, is showing and holds the view.
        // Passing the dialog still on screen makes the wait skip it, while null accepts the first
        // match.
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != previous && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for the request to path and joins the form values of keys in order with spaces, so
     * action=apply and team_id=88 read as "apply 88". A missing key shows as null.
     */
    private static String form(String path, String... keys) throws Exception {
        StringBuilder values = new StringBuilder();
        LendingServer.Recorded request = awaitRequest(path);
        for (String key : keys) {
            values.append(request.form.get(key)).append(' ');
        }
        return values.toString().trim();
    }

    @Test
    public void createsATeam() throws Exception {
        openTeam(NO_TEAM);
        answer("team/team/creatteam", "{'code':200,'msg':'created'}");
        click(R.id.team_ll_create);
        Dialog name = dialog(null, R.id.dialog_team_name_edit);
        ((EditText) name.findViewById(R.id.dialog_team_name_edit)).setText(" Wolves ");
        name.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        // The spaces typed around the name are trimmed before it is sent.
        assertEquals("Wolves", form("team/team/creatteam", "team_name"));
        // The new captain is offered to recruit members.
        dialog(name, R.id.dialog_team_name_btn_recruit).findViewById(R.id.dialog_team_name_btn_recruit).performClick();
        idleUntil(() -> screen() instanceof TeamInvitedFragment);
    }

    @Test
    public void startPageRules() throws Exception {
        // Find is at status 0 with a message, which blocks the search later, and a refuse popup is
        // pending at start.
        openTeam("{'code':200,'total':0,'create':{'status':1},'find':{'status':0,'msg':'Invest first'},"
                + "'pupopList':[{'type':'refuse','id':'p5','team_name':'Owls','team_id':'12'}]}");
        answer("team/team/poped", "{'code':200}");
        // The refusal dialog shows the refused team's name and number; confirming it posts the
        // popup id p5 to the poped path.
        Dialog refused = dialog(null, R.id.dialog_team_txt_team_number);
        assertEquals("队伍Owls（编号12）", text(refused, R.id.dialog_team_txt_team_number));
        refused.findViewById(R.id.dialog_team_btn_tips_ok).performClick();
        assertEquals("p5", form("team/team/poped", "id"));

        click(R.id.team_ll_create);
        Dialog name = dialog(null, R.id.dialog_team_name_edit);
        // With the name left empty, the dialog stays open.
        name.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        assertTrue(name.isShowing());
        // A non-200 code keeps the dialog flow on this page and shows the server's msg as a toast.
        answer("team/team/creatteam", "{'code':100,'msg':'Name taken'}");
        ((EditText) name.findViewById(R.id.dialog_team_name_edit)).setText("Owls");
        name.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        idleUntil(() -> "Name taken".equals(ShadowToast.getTextOfLatestToast()));

        // With find blocked, the search button shows the find message in a dialog instead of
        // opening the search page.
        click(R.id.team_ll_search);
        assertEquals("Invest first", text(dialog(null, R.id.dialog_team_apply_txt_title), R.id.dialog_team_apply_txt_title));
        assertTrue(screen() instanceof TeamInitFragment);
    }

    @Test
    public void findsAndAppliesToATeam() throws Exception {
        openTeam(NO_TEAM);
        // The recommended teams arrive under the key date and fill the grid, here with one entry.
        answer("team/team/recommendTeam", "{'code':200,'date':[{'team_id':'88','team_name':'Hawks'}]}");
        answer("team/team/findTeam", "{'code':200,'list':{'team_id':'88','team_name':'Hawks'}}");
        answer("team/team/memberDo", "{'code':200,'msg':'Applied'}");
        click(R.id.team_ll_search);
        idleUntil(() -> screen() instanceof TeamSearchFragment
                && ((GridView) view(R.id.team_search_gd)).getAdapter().getCount() == 1);
        ((EditText) view(R.id.team_search_edit)).setText("88");
        // The typed number is sent as team_id, and the found team is offered in a join dialog.
        click(R.id.team_search_img_search);
        assertEquals("88", form("team/team/findTeam", "team_id"));
        Dialog join = dialog(null, R.id.dialog_team_txt_id);
        assertEquals("队  伍  号：88", text(join, R.id.dialog_team_txt_id));
        // Confirming applies with action apply; the reply msg then shows in a new tips dialog,
        // found by skipping the join dialog.
        join.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        assertEquals("apply 88", form("team/team/memberDo", "action", "team_id"));
        assertEquals("Applied", text(dialog(join, R.id.dialog_team_txt_tips), R.id.dialog_team_txt_tips));
    }

    @Test
    public void searchRules() throws Exception {
        openTeam(NO_TEAM);
        click(R.id.team_ll_search);
        idleUntil(() -> screen() instanceof TeamSearchFragment);
        // An empty number gives a toast and sends no request.
        click(R.id.team_search_img_search);
        assertEquals("请输入队伍号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("team/team/findTeam"));

        // Code 100 brings up a tips dialog instead of the join dialog.
        answer("team/team/findTeam", "{'code':100,'msg':'none'}");
        ((EditText) view(R.id.team_search_edit)).setText("404");
        click(R.id.team_search_img_search);
        Dialog unknown = dialog(null, R.id.dialog_team_txt_tips);
        assertTrue(text(unknown, R.id.dialog_team_txt_tips).startsWith("未发现该队伍"));

        // 10012, already in a team: told so; back on the start page, which reloads.
        answer("team/team/findTeam", "{'code':200,'list':{'team_id':'88'}}");
        answer("team/team/memberDo", "{'code':10012,'msg':'In a team'}");
        click(R.id.team_search_img_search);
        // Cleared first, so that reading true below shows the 10012 reply set it.
        TeamInitFragment.setNeedRefresh(false);
        // The join dialog is found by skipping the earlier not-found dialog, which stays the
        // latest until the join dialog appears.
        dialog(unknown, R.id.dialog_team_txt_id).findViewById(R.id.dialog_team_name_btn_sure).performClick();
        Dialog told = dialog(unknown, R.id.dialog_team_txt_tips);
        assertEquals("In a team", text(told, R.id.dialog_team_txt_tips));
        assertTrue(TeamInitFragment.getNeedRefresh());
        told.findViewById(R.id.dialog_team_btn_tips_ok).performClick();
        idleUntil(() -> screen() instanceof TeamInitFragment);
    }

    @Test
    public void revokesAPendingApplication() throws Exception {
        // A user with no team but a pending application gets the manager screen, showing the team
        // applied to and a revoke button.
        openTeam("{'code':200,'total':0,'applyList':[{'team_id':'88','team_name':'Hawks'}]}");
        assertEquals("Hawks 队伍编号：88", text(R.id.team_manager_txt_number) + " " + text(R.id.team_manager_txt_team_id));
        answer("team/team/memberDo", "{'code':200}");
        click(R.id.team_manager_btn_revoke);
        // After confirming, the form carries action revoke and the team id, and then the index is
        // requested again as the last request.
        dialog(null, R.id.team_delete_btn_sure).findViewById(R.id.team_delete_btn_sure).performClick();
        assertEquals("revoke 88", form("team/team/memberDo", "action", "team_id"));
        idleUntil(() -> server.requests().get(server.requests().size() - 1).path.equals("team/team/index"));
    }

    @Test
    public void captainAcceptsAnApplication() throws Exception {
        // Set before the page opens, because the application popup from APPLY appears once the
        // index is handled.
        answer("team/team/managerDo", "{'code':200,'info':{'team_id':'88','user_id':'u2'}}");
        openManager(2, APPLY);
        // The header reads team 88, members as list length over member_amount (1/10), and the
        // description as the notice.
        assertEquals("队伍编号：88 成员：1/10 公告：Go", text(R.id.team_manager_txt_number) + " "
                + text(R.id.team_manager_txt_size) + " " + text(R.id.team_manager_txt_notice));
        Dialog apply = dialog(null, R.id.team_apply_btn_sure);
        assertEquals("Wang（139）", text(apply, R.id.dialog_team_apply_txt_title));
        // Accepting sends permit with the team and user ids from the popup; after the reply, the
        // list grows to 2 rows and the count to 2/10.
        apply.findViewById(R.id.team_apply_btn_sure).performClick();
        assertEquals("permit 88 u2", form("team/team/managerDo", "action", "team_id", "user_id"));
        ListView members = view(R.id.team_manager_list);
        idleUntil(() -> members.getAdapter().getCount() == 2);
        assertEquals("成员：2/10", text(R.id.team_manager_txt_size));
    }

    @Test
    public void managerRules() throws Exception {
        // Both replies are set before the page opens; managerDo code 100 makes the refusal below
        // end with the server's msg as a toast.
        answer("team/team/quitPoped", "{'code':200}");
        answer("team/team/managerDo", "{'code':100,'msg':'Gone'}");
        openManager(2, APPLY + ",{'type':'quit','realname':'Zhao','phone':'137'}");
        // Leavers first; confirming clears them, then the application shows and is refused.
        Dialog quit = dialog(null, R.id.team_apply_btn_sure);
        assertEquals("Zhao（137）", text(quit, R.id.dialog_team_apply_txt_title));
        quit.findViewById(R.id.team_apply_btn_sure).performClick();
        // Confirming the leaver dialog calls quitPoped before the application dialog is looked
        // for.
        awaitRequest("team/team/quitPoped");
        // Cancel on the application dialog refuses it, sending refuse with the team and user ids.
        dialog(quit, R.id.team_apply_btn_cancel).findViewById(R.id.team_apply_btn_cancel).performClick();
        assertEquals("refuse 88 u2", form("team/team/managerDo", "action", "team_id", "user_id"));
        idleUntil(() -> "Gone".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void captainRenamesTheTeam() throws Exception {
        openManager(2, "");
        // The rename button is on the invited page, which is reached from the manager home.
        click(R.id.team_manager_btn_invited);
        idleUntil(() -> screen() instanceof TeamInvitedFragment && !text(R.id.team_manager_txt_name).isEmpty());
        answer("team/team/changeTeamName", "{'code':200,'msg':'Renamed'}");
        click(R.id.team_manager_btn_update);
        Dialog rename = dialog(null, R.id.dialog_team_name_notice);
        EditText name = (EditText) rename.findViewById(R.id.dialog_team_name_edit);
        EditText notice = (EditText) rename.findViewById(R.id.dialog_team_name_notice);
        // An emoji is a surrogate pair; appending it leaves the prefilled name unchanged and shows
        // a toast.
        name.append("\uD83D\uDE00");
        assertEquals("Hawks", name.getText().toString());
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        // A blank notice is refused with a toast, and no request is made.
        notice.setText(" ");
        rename.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        assertEquals("公告不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("team/team/changeTeamName"));

        name.setText("Eagles");
        notice.setText("Win");
        rename.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        // The fields go out as team id, new name and notice; the tips dialog shows the reply msg,
        // and the page header takes the new name.
        assertEquals("88 Eagles Win", form("team/team/changeTeamName", "team_id", "team_name", "description"));
        assertEquals("Renamed", text(dialog(rename, R.id.dialog_team_txt_tips), R.id.dialog_team_txt_tips));
        assertEquals("Eagles", text(R.id.team_manager_txt_name));
    }

    @Test
    public void memberLeavesTheTeam() throws Exception {
        openManager(1, "");
        click(R.id.team_manager_btn_invited);
        idleUntil(() -> screen() instanceof TeamInvitedFragment && !text(R.id.team_manager_txt_name).isEmpty());
        answer("team/team/memberDo", "{'code':200}");
        ListView members = view(R.id.team_manager_list);
        // getView builds row 0 afresh, and clicking its quit icon works without the list being
        // laid out.
        members.getAdapter().getView(0, null, members).findViewById(R.id.item_team_img_quit).performClick();
        dialog(null, R.id.team_apply_btn_sure).findViewById(R.id.team_apply_btn_sure).performClick();
        // The quit is confirmed in a dialog and sent with action quit and the team id.
        assertEquals("quit 88", form("team/team/memberDo", "action", "team_id"));
        // Back on the team home, which reloads.
        idleUntil(() -> screen() instanceof TeamManagerFragment
                && server.requests().get(server.requests().size() - 1).path.equals("team/team/index"));
    }

    @Test
    public void claimsRewards() throws Exception {
        // With level -1, only a toast shows and the manager page stays.
        answer("team/team/reward", "{'code':200,'level':-1,'log':[]}");
        openManager(1, "");
        click(R.id.team_manager_btn_welfare);
        idleUntil(() -> "未达到标准".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen() instanceof TeamManagerFragment);

        // With level 1 and one log entry, the welfare page lists one row, shows the twenty image
        // and hides the ten one.
        answer("team/team/reward", "{'code':200,'level':1,'log':[{'addtime':'2024-01-01','money':'20'}]}");
        click(R.id.team_manager_btn_welfare);
        idleUntil(() -> screen() instanceof TeamWelfareFragment
                && ((ListView) view(R.id.team_welfare_list)).getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, view(R.id.team_welfare_img_twenty).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.team_welfare_img_ten).getVisibility());
        // The reward button starts the web page named by getaward in the index reply, passed as
        // the url extra.
        click(R.id.team_welfare_btn_reward);
        Intent page = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/award", page.getStringExtra("url"));
    }

    @Test
    public void invitesMembers() throws Exception {
        // Set before the invited page opens, because that page makes two share requests as it
        // loads; the last one carries active_id 9, the addmember_id of IN_TEAM.
        answer("activity/activity/share", "{'code':200,'weixin':{'url':'http://127.0.0.1/s?a=1','title':'Join'}}");
        openManager(2, "");
        click(R.id.team_manager_btn_invited);
        idleUntil(() -> screen() instanceof TeamInvitedFragment && server.requests().stream()
                .filter(r -> r.path.equals("activity/activity/share")).count() == 2);
        assertEquals("active_id=9", server.last("activity/activity/share").query);
        // The member list holds the single member of IN_TEAM.
        assertEquals(1, ((ListView) view(R.id.team_manager_list)).getAdapter().getCount());

        // Sharing asks for storage first; refused, nothing is shared.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Choosing the weixin item asks for storage permission. The test answers by calling
        // onRequestPermissionsResult directly with request code 1 and -1, the value of
        // PERMISSION_DENIED.
        click(R.id.team_ll_recruit);
        Dialog share = dialog(null, R.id.dialog_team_ll_wx);
        share.findViewById(R.id.dialog_team_ll_wx).performClick();
        assertEquals(storage[0], shadowOf(team).getLastRequestedPermission().requestedPermissions[0]);
        team.onRequestPermissionsResult(1, storage, new int[]{-1});
        assertEquals("拒绝权限，将导致分享功能无法使用", ShadowToast.getTextOfLatestToast());

        // The recruit dialog is opened again, and granting with 0 (PERMISSION_GRANTED) lets the
        // share finish with the completion toast.
        click(R.id.team_ll_recruit);
        dialog(share, R.id.dialog_team_ll_wx).findViewById(R.id.dialog_team_ll_wx).performClick();
        team.onRequestPermissionsResult(1, storage, new int[]{0});
        idleUntil(() -> team.getString(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));
    }
}

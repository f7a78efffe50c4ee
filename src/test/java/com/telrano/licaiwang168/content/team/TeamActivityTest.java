package com.telrano.licaiwang168.content.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest extends AppTest {
    private static final String MEMBER = "{\"team_id\":\"88\",\"team_name\":\"Hawks\",\"member_amount\":10,"
            + "\"realname\":\"Li\",\"phone\":\"138\",\"user_id\":\"u1\",\"ztje\":\"100\"}";
    private static final String IN_TEAM = "{\"code\":200,\"total\":1,\"rank\":%d,\"description\":\"Go\","
            + "\"team_ztje\":\"5000\",\"getaward\":\"http://127.0.0.1/award\",\"list\":[" + MEMBER + "],"
            + "\"share\":{\"addlimit_id\":\"7\",\"addmember_id\":\"9\"},\"pupopList\":[%s]}";

    private TeamActivity team;

    /** Logged in, account tab, the team row: TeamActivity with its start page loaded. */
    private void openTeam(String index) throws Exception {
        server.answer("team/team/index", index);
        SharedPreferenceUtil.putSessionID("sid");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        idleUntil(() -> true);
        main.findViewById(R.id.consumer_rl_team).performClick();
        Intent next;
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(TeamActivity.class.getName()));
        team = launch(next);
        assertTrue(awaitRequest("team/team/index").cookie.contains("PHPSESSID=sid"));
    }

    private Fragment screen() {
        return team.getSupportFragmentManager().findFragmentById(R.id.investment_fl_body);
    }

    private void awaitScreen(Class<?> type) throws Exception {
        idleUntil(() -> type.isInstance(screen()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A view of the screen on top (hidden screens below have views of the same ids). */
    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        return (V) screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits for a new dialog that holds the view. */
    private Dialog awaitDialog(Dialog previous, int id) throws Exception {
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != previous && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void openManager(int rank, String popups) throws Exception {
        openTeam(String.format(IN_TEAM, rank, popups));
        idleUntil(() -> screen() instanceof TeamManagerFragment && !text(R.id.team_manager_txt_name).isEmpty());
    }

    @Test
    public void createsATeam() throws Exception {
        openTeam("{\"code\":200,\"total\":0,\"create\":{\"status\":1},\"find\":{\"status\":1}}");
        awaitScreen(TeamInitFragment.class);
        server.answer("team/team/creatteam", "{\"code\":200,\"msg\":\"created\"}");
        view(R.id.team_ll_create).performClick();
        Dialog name = awaitDialog(null, R.id.dialog_team_name_edit);
        ((EditText) name.findViewById(R.id.dialog_team_name_edit)).setText(" Wolves ");
        name.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        assertEquals("Wolves", awaitRequest("team/team/creatteam").form.get("team_name"));

        // The new captain is offered to recruit members.
        awaitDialog(name, R.id.dialog_team_name_btn_recruit).findViewById(R.id.dialog_team_name_btn_recruit).performClick();
        idleUntil(() -> screen() instanceof TeamInvitedFragment);
    }

    @Test
    public void startPageRules() throws Exception {
        openTeam("{\"code\":200,\"total\":0,\"create\":{\"status\":1},\"find\":{\"status\":0,\"msg\":\"Invest first\"},"
                + "\"pupopList\":[{\"type\":\"refuse\",\"id\":\"p5\",\"team_name\":\"Owls\",\"team_id\":\"12\"}]}");
        server.answer("team/team/poped", "{\"code\":200}");
        // A refusal is shown once and acknowledged with its popup id.
        Dialog refused = awaitDialog(null, R.id.dialog_team_txt_team_number);
        assertEquals("Team Owls (No. 12)", text(refused, R.id.dialog_team_txt_team_number));
        refused.findViewById(R.id.dialog_team_btn_tips_ok).performClick();
        assertEquals("p5", awaitRequest("team/team/poped").form.get("id"));

        // A blank name sends nothing; a server refusal shows its message.
        view(R.id.team_ll_create).performClick();
        Dialog name = awaitDialog(null, R.id.dialog_team_name_edit);
        name.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        assertTrue(name.isShowing());
        server.answer("team/team/creatteam", "{\"code\":100,\"msg\":\"Name taken\"}");
        ((EditText) name.findViewById(R.id.dialog_team_name_edit)).setText("Owls");
        name.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        awaitRequest("team/team/creatteam");
        idleUntil(() -> "Name taken".equals(ShadowToast.getTextOfLatestToast()));

        // Searching is closed: the server's reason is shown instead.
        view(R.id.team_ll_search).performClick();
        assertEquals("Invest first", text(awaitDialog(null, R.id.dialog_team_apply_txt_title), R.id.dialog_team_apply_txt_title));
        assertTrue(screen() instanceof TeamInitFragment);
    }

    @Test
    public void findsAndAppliesToATeam() throws Exception {
        openTeam("{\"code\":200,\"total\":0,\"create\":{\"status\":1},\"find\":{\"status\":1}}");
        awaitScreen(TeamInitFragment.class);
        server.answer("team/team/recommendTeam", "{\"code\":200,\"date\":[{\"team_id\":\"88\",\"team_name\":\"Hawks\",\"count\":\"3\",\"member_amount\":\"10\"}]}");
        server.answer("team/team/findTeam", "{\"code\":200,\"list\":{\"team_id\":\"88\",\"team_name\":\"Hawks\",\"member_count\":\"3\",\"dabiao_count\":\"2\",\"description\":\"Go\"}}");
        server.answer("team/team/memberDo", "{\"code\":200,\"msg\":\"Applied\"}");
        view(R.id.team_ll_search).performClick();
        idleUntil(() -> screen() instanceof TeamSearchFragment);
        GridView grid = view(R.id.team_search_gd);
        idleUntil(() -> grid.getAdapter().getCount() == 1);

        ((EditText) view(R.id.team_search_edit)).setText("88");
        view(R.id.team_search_img_search).performClick();
        assertEquals("88", awaitRequest("team/team/findTeam").form.get("team_id"));
        Dialog join = awaitDialog(null, R.id.dialog_team_txt_id);
        assertEquals("队  伍  号：88", text(join, R.id.dialog_team_txt_id));
        join.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        Map<String, String> form = awaitRequest("team/team/memberDo").form;
        assertEquals("apply/88", form.get("action") + "/" + form.get("team_id"));
        assertEquals("Applied", text(awaitDialog(join, R.id.dialog_team_txt_tips), R.id.dialog_team_txt_tips));
    }

    @Test
    public void searchRules() throws Exception {
        openTeam("{\"code\":200,\"total\":0,\"create\":{\"status\":1},\"find\":{\"status\":1}}");
        awaitScreen(TeamInitFragment.class);
        view(R.id.team_ll_search).performClick();
        idleUntil(() -> screen() instanceof TeamSearchFragment);
        // Nothing typed: a prompt, no request.
        view(R.id.team_search_img_search).performClick();
        assertEquals("请输入队伍号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("team/team/findTeam"));

        // An unknown team number.
        server.answer("team/team/findTeam", "{\"code\":100,\"msg\":\"none\"}");
        ((EditText) view(R.id.team_search_edit)).setText("404");
        view(R.id.team_search_img_search).performClick();
        Dialog unknown = awaitDialog(null, R.id.dialog_team_txt_tips);
        assertTrue(text(unknown, R.id.dialog_team_txt_tips).startsWith("未发现该队伍"));

        // Already in a team (10012): told so, and the start page reloads on return.
        server.answer("team/team/findTeam", "{\"code\":200,\"list\":{\"team_id\":\"88\",\"team_name\":\"Hawks\"}}");
        server.answer("team/team/memberDo", "{\"code\":10012,\"msg\":\"Already in a team\"}");
        ((EditText) view(R.id.team_search_edit)).setText("88");
        view(R.id.team_search_img_search).performClick();
        Dialog join = awaitDialog(unknown, R.id.dialog_team_txt_id);
        TeamInitFragment.setNeedRefresh(false);
        join.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        Dialog told = awaitDialog(join, R.id.dialog_team_txt_tips);
        assertEquals("Already in a team", text(told, R.id.dialog_team_txt_tips));
        assertTrue(TeamInitFragment.getNeedRefresh());
        told.findViewById(R.id.dialog_team_btn_tips_ok).performClick();
        idleUntil(() -> screen() instanceof TeamInitFragment);
    }

    @Test
    public void captainAcceptsAnApplication() throws Exception {
        server.answer("team/team/managerDo", "{\"code\":200,\"info\":{\"team_id\":\"88\",\"realname\":\"Wang\",\"phone\":\"139\",\"user_id\":\"u2\"}}");
        openManager(2, "{\"type\":\"apply\",\"user_id\":\"u2\",\"team_id\":\"88\",\"realname\":\"Wang\",\"phone\":\"139\"}");
        assertEquals("Hawks", text(R.id.team_manager_txt_name));
        assertEquals("Team No. 88", text(R.id.team_manager_txt_number));
        assertEquals("Members: 1/10", text(R.id.team_manager_txt_size));
        assertEquals("Notice: Go", text(R.id.team_manager_txt_notice));

        Dialog apply = awaitDialog(null, R.id.team_apply_btn_sure);
        assertEquals("Wang (139)", text(apply, R.id.dialog_team_apply_txt_title));
        apply.findViewById(R.id.team_apply_btn_sure).performClick();
        Map<String, String> form = awaitRequest("team/team/managerDo").form;
        assertEquals("permit/88/u2", form.get("action") + "/" + form.get("team_id") + "/" + form.get("user_id"));
        ListView members = view(R.id.team_manager_list);
        idleUntil(() -> members.getAdapter().getCount() == 2);
        assertEquals("Members: 2/10", text(R.id.team_manager_txt_size));
    }

    @Test
    public void managerRules() throws Exception {
        server.answer("team/team/quitPoped", "{\"code\":200}");
        server.answer("team/team/managerDo", "{\"code\":100,\"msg\":\"Gone\"}");
        openManager(2, "{\"type\":\"apply\",\"user_id\":\"u2\",\"team_id\":\"88\",\"realname\":\"Wang\",\"phone\":\"139\"},"
                + "{\"type\":\"quit\",\"user_id\":\"u3\",\"team_id\":\"88\",\"realname\":\"Zhao\",\"phone\":\"137\"}");
        // Leavers are reported first; confirming clears the notices, then the application shows.
        Dialog quit = awaitDialog(null, R.id.team_apply_btn_sure);
        assertEquals("Zhao (137)", text(quit, R.id.dialog_team_apply_txt_title));
        quit.findViewById(R.id.team_apply_btn_sure).performClick();
        awaitRequest("team/team/quitPoped");
        Dialog apply = awaitDialog(quit, R.id.team_apply_btn_sure);
        assertEquals("Wang (139)", text(apply, R.id.dialog_team_apply_txt_title));
        // Refused; the server's error is shown.
        apply.findViewById(R.id.team_apply_btn_cancel).performClick();
        Map<String, String> form = awaitRequest("team/team/managerDo").form;
        assertEquals("refuse/88/u2", form.get("action") + "/" + form.get("team_id") + "/" + form.get("user_id"));
        idleUntil(() -> "Gone".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void captainRenamesTheTeam() throws Exception {
        openManager(2, "");
        view(R.id.team_manager_btn_invited).performClick();
        idleUntil(() -> screen() instanceof TeamInvitedFragment && !text(R.id.team_manager_txt_name).isEmpty());
        server.answer("team/team/changeTeamName", "{\"code\":200,\"msg\":\"Renamed\"}");
        view(R.id.team_manager_btn_update).performClick();
        Dialog rename = awaitDialog(null, R.id.dialog_team_name_notice);
        EditText name = (EditText) rename.findViewById(R.id.dialog_team_name_edit);
        assertEquals("Hawks", name.getText().toString());
        // Emoji put into the name are refused.
        name.append("\uD83D\uDE00");
        assertEquals("Hawks", name.getText().toString());
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        // An empty notice is refused, and nothing is sent.
        ((EditText) rename.findViewById(R.id.dialog_team_name_notice)).setText(" ");
        rename.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        assertEquals("公告不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("team/team/changeTeamName"));

        name.setText("Eagles");
        ((EditText) rename.findViewById(R.id.dialog_team_name_notice)).setText("Win");
        rename.findViewById(R.id.dialog_team_name_btn_sure).performClick();
        Map<String, String> form = awaitRequest("team/team/changeTeamName").form;
        assertEquals("88/Eagles/Win", form.get("team_id") + "/" + form.get("team_name") + "/" + form.get("description"));
        assertEquals("Renamed", text(awaitDialog(rename, R.id.dialog_team_txt_tips), R.id.dialog_team_txt_tips));
        assertEquals("Eagles", text(R.id.team_manager_txt_name));
    }

    @Test
    public void memberLeavesTheTeam() throws Exception {
        openManager(1, "");
        view(R.id.team_manager_btn_invited).performClick();
        idleUntil(() -> screen() instanceof TeamInvitedFragment && !text(R.id.team_manager_txt_name).isEmpty());
        server.answer("team/team/memberDo", "{\"code\":200,\"msg\":\"Left\"}");
        ListView members = view(R.id.team_manager_list);
        members.getAdapter().getView(0, null, members).findViewById(R.id.item_team_img_quit).performClick();
        awaitDialog(null, R.id.team_apply_btn_sure).findViewById(R.id.team_apply_btn_sure).performClick();
        Map<String, String> form = awaitRequest("team/team/memberDo").form;
        assertEquals("quit/88", form.get("action") + "/" + form.get("team_id"));
        // Back on the team home, which reloads.
        idleUntil(() -> screen() instanceof TeamManagerFragment
                && server.requests().get(server.requests().size() - 1).path.equals("team/team/index"));
    }

    @Test
    public void claimsRewards() throws Exception {
        server.answer("team/team/reward", "{\"code\":200,\"level\":1,\"log\":[{\"addtime\":\"2024-01-01\",\"money\":\"20\"}]}");
        openManager(1, "");
        view(R.id.team_manager_btn_welfare).performClick();
        awaitRequest("team/team/reward");
        idleUntil(() -> screen() instanceof TeamWelfareFragment);
        ListView log = view(R.id.team_welfare_list);
        idleUntil(() -> log.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, view(R.id.team_welfare_img_twenty).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.team_welfare_img_ten).getVisibility());

        view(R.id.team_welfare_btn_reward).performClick();
        Intent page = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/award", page.getStringExtra("url"));
    }

    @Test
    public void rewardsNeedTheStandard() throws Exception {
        server.answer("team/team/reward", "{\"code\":200,\"level\":-1,\"log\":[]}");
        openManager(1, "");
        view(R.id.team_manager_btn_welfare).performClick();
        awaitRequest("team/team/reward");
        idleUntil(() -> "未达到标准".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen() instanceof TeamManagerFragment);
    }

    @Test
    public void invitesMembers() throws Exception {
        server.answer("activity/activity/share", "{\"code\":200,\"weixin\":{\"url\":\"http://127.0.0.1/s?a=1\",\"title\":\"Join\"}}");
        openManager(2, "");
        view(R.id.team_manager_btn_invited).performClick();
        idleUntil(() -> screen() instanceof TeamInvitedFragment && server.requests().stream()
                .filter(r -> r.path.equals("activity/activity/share")).count() == 2);
        assertEquals("active_id=9", server.last("activity/activity/share").query);
        ListView members = view(R.id.team_manager_list);
        assertEquals(1, members.getAdapter().getCount());

        view(R.id.team_ll_recruit).performClick();
        Dialog share = awaitDialog(null, R.id.dialog_team_ll_wx);
        share.findViewById(R.id.dialog_team_ll_wx).performClick();
        // Sharing asks for storage first; refused, nothing is shared.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(team).getLastRequestedPermission().requestedPermissions[0]);
        team.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝权限，将导致分享功能无法使用", ShadowToast.getTextOfLatestToast());

        view(R.id.team_ll_recruit).performClick();
        awaitDialog(share, R.id.dialog_team_ll_wx).findViewById(R.id.dialog_team_ll_wx).performClick();
        team.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> team.getString(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));
    }
}

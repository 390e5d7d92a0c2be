/*
 * Walks the verification flow that starts from the mine tab's info row: base info with tags, data
 * upload, work show and, for a company account, company info with licence and ID card images. The
 * end-to-end tests go through the first steps with firstSteps, submit, then read the stored
 * details from the server and check the uploads' bizType and the review page. The other tests
 * launch single steps with the server's current details and check each refusal message. fill and
 * expect type values into a list of field ids, and shoot and addPicked put camera shots or picked
 * files into the work or case grid.
 */
package com.dalrovik.module.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cjt2325.cameralibrary.JCameraView;
import com.dalrovik.R;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.entity.response.User;
import com.dalrovik.entity.response.WorkPhotos;
import com.dalrovik.module.account.activity.BaseInfoActivity;
import com.dalrovik.module.account.activity.CompanyInfoActivity;
import com.dalrovik.module.account.activity.DataUploadActivity;
import com.dalrovik.module.account.activity.WorkShowActivity;
import com.dalrovik.module.design.activity.CompanyHomePageActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.meltador.app.AppManager;
import com.meltador.http.RetrofitFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyTest extends MineTestCase {

    /**
     * Company-step fields, in the order the values given to fill and expect follow.
     */
    private static final int[] COMPANY = {R.id.et_company_name, R.id.et_company_size, R.id.et_month, R.id.et_date,
            R.id.et_company_address, R.id.et_ability};

    private GetPersonalDetails details(User user) {
        // Each call asks the server again, so it sees every change submitted before it.
        return body(accountApi().getPersonalDetails(user.getId()).blockingFirst());
    }

    private <T extends Activity> T launch(Class<T> screen, GetPersonalDetails details) {
        // Steps receive the details under getPersonalDetails, the extra BaseInfoActivity is also
        // opened with after registration.
        return launch(screen, new Intent(app, screen).putExtra("getPersonalDetails", details));
    }

    private void fill(Activity screen, int[] fields, String... values) {
        // values needs at least as many entries as fields; any extra are ignored, which lets
        // expect carry the message at the end.
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], values[i]);
        }
    }

    /** Each case: the field values, then the message the button shows. */
    private void expect(Activity screen, int button, int[] fields, String[]... cases) {
        // The message sits right after the values, at index fields.length: for {"", "1101",
        // "13912345678", "请输入姓名"} over three fields it is c[3].
        for (String[] c : cases) {
            fill(screen, fields, c);
            click(screen, button);
            assertEquals(c[fields.length], latestToast());
        }
    }

    private void tapTags(BaseInfoActivity base, int count) {
        RecyclerView labels = base.findViewById(R.id.rv_labels);
        // Tags are tapped by adapter position from 0, idling after each; a position not yet laid
        // out has no holder and the tap throws.
        for (int i = 0; i < count; i++) {
            labels.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
    }

    /** Steps 1 and 2 from the mine tab, choosing tags on the first and the next page of tags. */
    private WorkShowActivity firstSteps(HomeActivity home, String name, int firstPageTags, int nextPageTags) {
        // The info row opens base info, whose tags load behind the loading dialog that waitIdle
        // waits out.
        click(home, R.id.rl_info);
        BaseInfoActivity base = waitForScreen(BaseInfoActivity.class);
        waitIdle();
        fill(base, new int[]{R.id.et_name, R.id.et_id, R.id.et_phone}, name, "110101199001011234", "13912345678");
        tapTags(base, firstPageTags);
        // The change-labels row brings the next page of tags, where tapping starts again from
        // position 0.
        click(base, R.id.ll_change_labels);
        tapTags(base, nextPageTags);
        click(base, R.id.tv_next);
        DataUploadActivity data = next(DataUploadActivity.class);
        fill(data, new int[]{R.id.et_summary, R.id.et_honor, R.id.et_data}, name + "的简介", "金奖", "木材");
        click(data, R.id.tv_next);
        return next(WorkShowActivity.class);
    }

    /** Takes a photo or a video on the app's camera screen into a grid. */
    private void shoot(WorkShowActivity works, int grid, Consumer<JCameraView> action) {
        addToGrid(works, grid, R.id.tv_take_photo_video);
        // The grid's add cell offers the take option, which starts the camera screen; camera runs
        // the action on it.
        camera(works, request(works), action);
    }

    private static void shows(Activity screen, String... values) {
        for (String value : values) {
            // The value doubles as the failure message, so a missing text names itself.
            assertTrue(value, texts(screen.getWindow().getDecorView()).contains(value));
        }
    }

    @Test
    public void aDesignerIsVerifiedStepByStepAndTheOwnPageShowsItUnderReview() throws Exception {
        User me = signedIn("13800000041", 0, 2);
        // Camera and audio permissions are granted first so the camera screen can take photos and
        // record.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = openMine();
        // 3 tags on the first page and 2 on the next make the 5 the base step asks for.
        WorkShowActivity works = firstSteps(home, "张三", 3, 2);
        // For this account the last button reads as finish; the company account gets next step
        // instead.
        assertEquals("完成", text(works, R.id.tv_next));
        shoot(works, R.id.ngv_work, JCameraView::capture);
        // One photo then one video go into the work grid, so two works are saved with the video
        // second.
        shoot(works, R.id.ngv_work, JCameraView::record);
        addPicked(works, R.id.ngv_task, file("case.png", png()));
        fill(works, new int[]{R.id.et_work, R.id.et_task}, "作品说明", "案例说明");
        click(works, R.id.tv_next);

        waitForToast("提交成功");
        assertTrue(works.isFinishing());
        // Submitting closes the earlier steps too, not only the last one.
        assertFalse(AppManager.getInstance().isOpenActivity(BaseInfoActivity.class)
                || AppManager.getInstance().isOpenActivity(DataUploadActivity.class));
        GetPersonalDetails saved = details(me);
        assertEquals(2, saved.getWorkPhotos().size());
        assertTrue(saved.getWorkPhotos().get(1).getFileUrl().endsWith(".mp4"));
        for (WorkPhotos work : saved.getWorkPhotos()) {
            assertEquals("003", server.bizType(work.getFileUrl()));
        }
        assertEquals("003", server.bizType(saved.getCasePhotos().get(0).getFileUrl()));

        returnToMine();
        click(home, R.id.rl_info);
        DesignerHomePageActivity page = next(DesignerHomePageActivity.class);
        waitIdle();
        assertEquals("审核中", text(page, R.id.tv_title));
        // The last five strings are the tag names expected from the five taps.
        shows(page, "张三", "张三的简介", "金奖", "木材", "作品说明", "案例说明", "平面设计", "包装设计", "工业设计",
                "网页设计", "摄影");
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_production)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_tasks)).getAdapter().getItemCount());
    }

    @Test
    public void eachDesignerStepSaysWhatIsMissingAndAGridTakesOneVideo() throws Exception {
        User me = signedIn("13800000042", 0, 2);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BaseInfoActivity base = launch(BaseInfoActivity.class, details(me));
        waitIdle();
        // Only four tags are tapped, one short of five, so once every field is valid the last case
        // fails on tags.
        tapTags(base, 4);
        // Each case breaks one field: blank fields give their own message, and the seven-digit
        // 1391234 is refused as a malformed phone.
        expect(base, R.id.tv_next, new int[]{R.id.et_name, R.id.et_id, R.id.et_phone},
                new String[]{"", "1101", "13912345678", "请输入姓名"}, new String[]{"张三", "", "13912345678", "请输入身份证号"},
                new String[]{"张三", "1101", "", "请输入手机号码"}, new String[]{"张三", "1101", "1391234", "请输入正确的手机号码"},
                new String[]{"张三", "1101", "13912345678", "请选择至少5个标签"});
        // A summary of a single space counts as empty.
        expect(launch(DataUploadActivity.class, details(me)), R.id.tv_next,
                new int[]{R.id.et_summary, R.id.et_honor, R.id.et_data}, new String[]{" ", "金奖", "木材", "请输入团体或个人简介"},
                new String[]{"简介", "", "木材", "请输入曾经获得的荣誉"}, new String[]{"简介", "金奖", "", "请输入设计涉及材料"});

        WorkShowActivity works = launch(WorkShowActivity.class, details(me));
        type(works, R.id.et_task, "案例说明");
        // With only the case text filled, the first check asks for both texts.
        click(works, R.id.tv_next);
        assertEquals("请填写作品范例和任务案例", latestToast());
        type(works, R.id.et_work, "作品说明");
        addPicked(works, R.id.ngv_work, file("work.png", png()));
        ShadowToast.reset();
        // Both texts and a work file but no case file still fail, now on the files.
        click(works, R.id.tv_next);
        assertEquals("作品范例和任务案例文件不能为空", latestToast());
        // Neither refusal started a screen.
        assertNull(shadowOf(app).peekNextStartedActivity());

        shoot(works, R.id.ngv_work, JCameraView::record);
        shoot(works, R.id.ngv_work, JCameraView::record);
        // The work grid already holds the first recorded video, so a second one is refused.
        assertEquals("只能选择一个视频", latestToast());
        ShadowToast.reset();
        addPicked(works, R.id.ngv_work, file("more.mp4", png()));
        assertEquals("只能选择一个视频", latestToast());
        // The refused mp4 added nothing: 2 + 1 counts the png and the first video plus the grid's
        // extra child.
        assertEquals(2 + 1, ((ViewGroup) works.findViewById(R.id.ngv_work)).getChildCount());
        ShadowToast.reset();
        addPicked(works, R.id.ngv_task, file("a.mp4", png()), file("b.mp4", png()));
        // Two videos picked together are refused as a batch: neither is kept, so a.mp4 can be
        // added on its own next.
        assertEquals("只能选择一个视频", latestToast());
        addPicked(works, R.id.ngv_task, file("a.mp4", png()), file("c.png", png()));
        // A video with a png is accepted, giving 2 + 1 again.
        assertEquals(2 + 1, ((ViewGroup) works.findViewById(R.id.ngv_task)).getChildCount());
    }

    @Test
    public void worksAlreadyOnTheServerPreviewAndPlayFromTheirOwnAddressAndAreKept() throws Exception {
        User me = signedIn("13800000044", 0, 2);
        // Two files are uploaded outside the app and set as both works and cases through the API,
        // so the screen opens with them already filled.
        List<UploadResponse> uploaded = upload("003", "w.png", "w.mp4");
        long[] ids = {uploaded.get(0).getFileId(), uploaded.get(1).getFileId()};
        VerifyDataRequest profile = new VerifyDataRequest();
        profile.setProductionExplain("作品说明");
        profile.setCaseExplain("案例说明");
        profile.setProductionList(ids);
        profile.setCaseUploadIdList(ids);
        body(accountApi().verifyData(profile).blockingFirst());

        WorkShowActivity works = launch(WorkShowActivity.class, details(me));
        for (int grid : new int[]{R.id.ngv_work, R.id.ngv_task}) {
            for (int i = 0; i < 2; i++) {
                // Tapping either of the first two children of each grid opens the file's server
                // address, prefix plus file URL.
                assertEquals(RetrofitFactory.sImagePrefixUrl + uploaded.get(i).getFileUrl(),
                        tap(((ViewGroup) works.findViewById(grid)).getChildAt(i)).getDataString());
            }
        }

        // Submitting without touching the grids keeps the server's files: the video stays second
        // and both cases remain.
        click(works, R.id.tv_next);
        waitForToast("提交成功");
        assertEquals(uploaded.get(1).getFileUrl(), details(me).getWorkPhotos().get(1).getFileUrl());
        assertEquals(2, details(me).getCasePhotos().size());
    }

    @Test
    public void aCompanyIsVerifiedWithItsLicenceAndIdCard() throws Exception {
        User me = signedIn("13800000045", 1, 3);
        HomeActivity home = openMine();
        // This account's work step leads on to company info; 5 tags are tapped on the first page
        // and none on the next.
        WorkShowActivity works = firstSteps(home, "李四", 5, 0);
        assertEquals("下一步", text(works, R.id.tv_next));
        addPicked(works, R.id.ngv_work, file("work.png", png()));
        addPicked(works, R.id.ngv_task, file("task.png", png()));
        fill(works, new int[]{R.id.et_work, R.id.et_task}, "作品说明", "案例说明");
        click(works, R.id.tv_next);

        CompanyInfoActivity company = waitForScreen(CompanyInfoActivity.class);
        fill(company, COMPANY, "大成制造", "50", "2020-01", "2025-12", "深圳", "注塑");
        // The licence comes from the camera, the ID front from a file and the back from a content
        // Uri, covering each way an image arrives.
        click(company, R.id.iv_license);
        clickDialog(company, R.id.tv_take_photo);
        takePhoto(company);
        click(company, R.id.iv_id_front);
        clickDialog(company, R.id.tv_pick_photo);
        pick(company, file("front.png", png()));
        click(company, R.id.iv_id_back);
        clickDialog(company, R.id.tv_pick_photo);
        pick(company, content("back.png", png()));
        click(company, R.id.tv_commit);

        waitForToast("提交成功");
        assertTrue(company.isFinishing());
        // The work step closes together with the company step.
        assertFalse(AppManager.getInstance().isOpenActivity(WorkShowActivity.class));
        GetPersonalDetails saved = details(me);
        // The licence and the two ID sides are stored under different bizTypes, the two sides
        // sharing one.
        assertEquals("004", server.bizType(saved.getCorpLicenseImgUrl()));
        assertEquals("002", server.bizType(saved.getCardFrontImgUrl()));
        assertEquals("002", server.bizType(saved.getCardBackImgUrl()));
        assertEquals("003", server.bizType(saved.getWorkPhotos().get(0).getFileUrl()));

        returnToMine();
        click(home, R.id.rl_info);
        CompanyHomePageActivity page = next(CompanyHomePageActivity.class);
        waitIdle();
        assertEquals("审核中", text(page, R.id.tv_title));
        // The size 50 is shown with the 人 suffix on the review page.
        shows(page, "李四", "大成制造", "50人", "深圳", "注塑", "服装", "食品");
    }

    @Test
    public void theCompanyStepAsksForEveryTextAndTheFirstTimeForEveryImage() throws Exception {
        User me = signedIn("13800000046", 1, 3);
        CompanyInfoActivity first = launch(CompanyInfoActivity.class, details(me));
        for (int missing = 0; missing < COMPANY.length; missing++) {
            // Each pass blanks one field to a single space, e.g. missing = 2 gives {"1", "1", " ",
            // "1", "1", "1"}, so all six are checked.
            String[] c = {"1", "1", "1", "1", "1", "1", "请填写完整信息"};
            c[missing] = " ";
            expect(first, R.id.tv_commit, COMPANY, c);
        }
        // With every text filled but no image yet, the upload message appears.
        expect(first, R.id.tv_commit, COMPANY, new String[]{"1", "1", "1", "1", "1", "1", "请上传完整信息"});
        click(first, R.id.iv_license);
        clickDialog(first, R.id.tv_pick_photo);
        pick(first, file("licence.png", png()));
        ShadowToast.reset();
        click(first, R.id.tv_commit);
        // A licence alone is still not enough on a first verification.
        assertEquals("请上传完整信息", latestToast());

        GetPersonalDetails again = details(me);
        // With firstVerify cleared, the same screen submits text only, without any image.
        again.setFirstVerify(false);
        CompanyInfoActivity later = launch(CompanyInfoActivity.class, again);
        fill(later, COMPANY, "1", "1", "1", "1", "1", "1");
        click(later, R.id.tv_commit);
        waitForToast("提交成功");
    }
}

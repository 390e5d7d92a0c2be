/*
 * Robolectric tests of another user's profile page. Each test signs in as the page's owner and
 * stores their verification data through the account API. It then signs in again as a second user,
 * who opens the owner's page by id. pageOf checks the title and the chat button. shows compares a
 * tapped view's intent data with the image prefix joined to the stored file URL. chatsWith checks
 * that the chat screen gets the owner's IM account and nickname. The last test refuses the details
 * request, so the page never receives file URLs.
 */
package com.dalrovik.module.design;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.MineTestCase;
import com.dalrovik.module.design.activity.ChatActivity;
import com.dalrovik.module.design.activity.CompanyHomePageActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;
import com.meltador.http.RetrofitFactory;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProfilePageTest extends MineTestCase {

    /** Another user's page, opened with their id as a comment's avatar opens it. */
    private <T extends Activity> T pageOf(User other, Class<T> screen) {
        // Signs in with a different number, so the page belongs to someone else; the caller's own
        // signedIn made the owner whose data was posted.
        signedIn("13800000059", 0, 2);
        // The owner's id goes in under the "userId" extra.
        T page = launch(screen, new Intent(app, screen).putExtra("userId", other.getId()));
        // Waits for the details request to settle before the title and chat button are read.
        waitIdle();
        assertEquals("个人主页", text(page, R.id.tv_title));
        // The chat button must be visible, because chatsWith clicks it afterwards.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_chat).getVisibility());
        return page;
    }

    /** A tap on the view asks the phone to show or play the file. */
    private void shows(View view, UploadResponse file) {
        // The expected data string is the prefix plus the file's relative URL, so a file whose URL
        // is "files/1.png" must open the prefix followed by "files/1.png".
        assertEquals(RetrofitFactory.sImagePrefixUrl + file.getFileUrl(), tap(view).getDataString());
    }

    private void chatsWith(Activity page, User other) {
        click(page, R.id.ll_chat);
        ChatActivity chat = next(ChatActivity.class);
        // The chat is keyed by the IM account name, not by the numeric id that opened the page.
        assertEquals(other.getImAccountName(), chat.getIntent().getStringExtra("userId"));
        assertEquals(other.getNickName(), chat.getIntent().getStringExtra("nickName"));
    }

    @Test
    public void anotherDesignersPagePreviewsImagesPlaysVideosAndOpensAChat() throws Exception {
        User other = signedIn("13800000051", 0, 2);
        // Two videos and then two images, so indices 0 and 1 are videos and indices 2 and 3 are
        // images.
        List<UploadResponse> files = upload("003", "1.mp4", "2.mp4", "3.png", "4.png");
        VerifyDataRequest profile = new VerifyDataRequest();
        profile.setRealName("赵六");
        profile.setProductionList(new long[]{files.get(0).getFileId(), files.get(1).getFileId(),
                files.get(2).getFileId(), files.get(3).getFileId()});
        // The same four ids serve as both the works list and the cases list.
        profile.setCaseUploadIdList(profile.getProductionList());
        body(accountApi().verifyData(profile).blockingFirst());

        DesignerHomePageActivity page = pageOf(other, DesignerHomePageActivity.class);
        assertEquals("赵六", text(page, R.id.tv_name));
        RecyclerView works = page.findViewById(R.id.rv_production);
        // Only the first three works are checked: positions 0 and 1 test video playback, and
        // position 2 tests an image preview.
        for (int i = 0; i < 3; i++) {
            shows(works.findViewHolderForAdapterPosition(i).itemView, files.get(i));
        }
        RecyclerView cases = page.findViewById(R.id.rv_tasks);
        // Position 2 of the cases list holds the first image, 3.png.
        shows(cases.findViewHolderForAdapterPosition(2).itemView, files.get(2));
        chatsWith(page, other);
    }

    @Test
    public void anotherCompanysPageShowsItsLicenceAndIdCardAndOpensAChat() throws Exception {
        User other = signedIn("13800000052", 1, 3);
        List<UploadResponse> licence = upload("004", "licence.png");
        List<UploadResponse> card = upload("002", "front.png", "back.png");
        VerifyDataRequest profile = new VerifyDataRequest();
        profile.setEnterpriseName("大成制造");
        profile.setEnterpriseScale("50");
        profile.setCorpLicenseImgId(licence.get(0).getFileId());
        profile.setCardFrontImgId(card.get(0).getFileId());
        profile.setCardBackImgId(card.get(1).getFileId());
        body(accountApi().verifyData(profile).blockingFirst());

        CompanyHomePageActivity page = pageOf(other, CompanyHomePageActivity.class);
        assertEquals("大成制造", text(page, R.id.tv_company_name));
        // A scale stored as "50" is shown with the 人 suffix.
        assertEquals("50人", text(page, R.id.tv_company_size));
        shows(page.findViewById(R.id.iv_licence), licence.get(0));
        shows(page.findViewById(R.id.iv_id_front), card.get(0));
        shows(page.findViewById(R.id.iv_id_back), card.get(1));
        chatsWith(page, other);
    }

    @Test
    public void aCompanysImagesTappedBeforeItsDetailsArriveOpenNothing() {
        User other = signedIn("13800000053", 1, 3);
        // With the details GET refused, the page never learns any file URLs; the toast confirms
        // the refusal reached the screen.
        server.refused.add("GET user/getPersonalDetails");
        CompanyHomePageActivity page = launch(CompanyHomePageActivity.class,
                new Intent(app, CompanyHomePageActivity.class).putExtra("userId", other.getId()));
        waitForToast("服务器繁忙");

        for (int image : new int[]{R.id.iv_licence, R.id.iv_id_front, R.id.iv_id_back}) {
            // A null from tap means no intent was started, so an image tapped before the details
            // arrive opens nothing.
            assertNull(tap(page.findViewById(image)));
        }
    }
}

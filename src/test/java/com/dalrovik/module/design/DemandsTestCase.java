package com.dalrovik.module.design;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dalrovik.AppTestCase;
import com.dalrovik.adapter.HotCasesAdapter;
import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.UploadResponse;
import com.meltador.http.RetrofitFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

/** Demands made as the phone's signed-in user through the app's own Api, as PublishActivity makes them. */
public abstract class DemandsTestCase extends AppTestCase {

    protected PublishApi publishApi() {
        return RetrofitFactory.getInstance().createApi(PublishApi.class);
    }

    /** Publishes a demand (files: names; .png ones get a real picture) and returns its id. */
    protected int publish(String title, String content, String link, List<Long> tags, String... files) throws Exception {
        long[] photoIds = new long[files.length];
        if (files.length > 0) {
            byte[] png = Okio.buffer(Okio.source(getClass().getResourceAsStream("/server/files/banner1.png"))).readByteArray();
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (String name : files) {
                parts.add(MultipartBody.Part.createFormData("file", name, RequestBody.create(
                        MediaType.parse("multipart/form-data"), name.endsWith(".png") ? png : new byte[]{0, 0, 0, 24})));
            }
            List<UploadResponse> uploads = body(accountApi().fileUploads(parts, "003").blockingFirst());
            for (int i = 0; i < files.length; i++) {
                photoIds[i] = uploads.get(i).getFileId();
            }
        }
        ReleaseDemandRequest request = new ReleaseDemandRequest();
        request.setTitle(title);
        request.setContent(content);
        request.setPhotoIds(photoIds);
        request.setHyperlink(link);
        request.setTagList(tags);
        body(publishApi().releaseDemand(request).blockingFirst());
        return body(publishApi().getHotDemands(new GetHotDemandsRequest(1, 1, 1)).blockingFirst()).getRecords().get(0).getId();
    }

    protected int publish(String title, Long... tags) throws Exception {
        return publish(title, "text of " + title, "", Arrays.asList(tags));
    }

    /** A pull on the spinner, as SwipeRefreshLayout reports it. */
    protected static void pull(SwipeRefreshLayout srl) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    /** The titles of the demands a list holds. */
    protected static String titles(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (MyPublished demand : ((HotCasesAdapter) list.getAdapter()).getData()) {
            sb.append(demand.getTitle()).append(',');
        }
        return sb.toString();
    }

    /** What the card at that position shows, once it is laid out. */
    protected String card(RecyclerView list, int position) {
        waitUntil("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }
}

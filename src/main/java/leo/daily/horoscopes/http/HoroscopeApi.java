package leo.daily.horoscopes.http;

import leo.daily.horoscopes.http.response.GetArticleListResponse;
import leo.daily.horoscopes.http.response.GetCommentListResponse;
import leo.daily.horoscopes.http.response.GetCompHoroDescResponce;
import leo.daily.horoscopes.http.response.YouTubeVideoDataResponse;
import leo.daily.horoscopes.model.CommentTo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The horoscope server's API. Every call takes the block, the sign and the section, in that order.
 */
public interface HoroscopeApi {

    @GET("horo/desc")
    Call<GetCompHoroDescResponce> getHoroDesc(@Query("block") int block, @Query("sign") int sign,
                                              @Query("section") int section);

    @GET("articles")
    Call<GetArticleListResponse> getArticleList(@Query("block") int block, @Query("sign") int sign,
                                                @Query("section") int section);

    @GET("videos")
    Call<YouTubeVideoDataResponse> getVideoData(@Query("block") int block, @Query("sign") int sign,
                                                @Query("section") int section);

    /**
     * A null url is left out of the query.
     */
    @GET("comments")
    Call<GetCommentListResponse> getCommentList(@Query("block") int block, @Query("sign") int sign,
                                                @Query("section") int section, @Query("url") String url);

    /**
     * A null url is left out of the form. parentId 0 posts a top-level comment.
     */
    @FormUrlEncoded
    @POST("comments")
    Call<CommentTo> postComment(@Field("block") int block, @Field("sign") int sign,
                                @Field("section") int section, @Field("url") String url,
                                @Field("name") String name, @Field("text") String text,
                                @Field("parentId") int parentId);
}

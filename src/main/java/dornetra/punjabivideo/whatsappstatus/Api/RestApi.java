/*
 * Declares the three POST endpoints that Retrofit turns into calls: the feed batch, a language's
 * category list and one page of a category. Each call returns an unexecuted Call. Gson writes its
 * payload as the JSON body, and each path is resolved against the base URL that
 * Global.initRetrofit sets.
 */
package dornetra.punjabivideo.whatsappstatus.Api;

import dornetra.punjabivideo.whatsappstatus.Model.Category.CategoryPayload;
import dornetra.punjabivideo.whatsappstatus.Model.Category.MyCategory;
import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.CategoryViewPayload;
import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.MyCategoryView;
import dornetra.punjabivideo.whatsappstatus.Model.MyPayload;
import dornetra.punjabivideo.whatsappstatus.Model.MySharechatData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The post API: each call posts its payload as a JSON body.
 */
public interface RestApi {

    @POST("sharechatone")
    Call<MySharechatData> sharechatone(@Body MyPayload payload);

    @POST("sharechatcategory")
    Call<MyCategory> sharechatcategory(@Body CategoryPayload payload);

    @POST("sharechatcategoryview")
    Call<MyCategoryView> sharechatcategoryview(@Body CategoryViewPayload payload);
}

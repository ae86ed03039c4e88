package dornetra.punjabivideo.whatsappstatus.Model.CategoryView;

/**
 * A post of a category page, with the same fields as a feed post.
 */
public class D extends dornetra.punjabivideo.whatsappstatus.Model.D {
}

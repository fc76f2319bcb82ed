package core.modules.stream;

import com.yahoo.doubleplay.feedmanagement.repository.TopicPreferencesDataRepository;
import com.yahoo.doubleplay.feedmanagement.repository.service.RemoteUserTopicPreferencesApi;
import com.yahoo.doubleplay.feedmanagement.repository.service.TopicsApi;
import com.yahoo.doubleplay.inject.DependencyInjector;

/** Helpers of the stream's provider views. */
public final class ViewUtils {
    private static final Component COMPONENT = new Component();

    private ViewUtils() {}

    /** The objects that the provider views share. */
    public static Component getComponent() {
        return COMPONENT;
    }

    /** Gives the topic preferences of the SDK's service. */
    public static final class Component {
        public TopicPreferencesDataRepository topicPrefDataRepository() {
            DependencyInjector injector = DependencyInjector.getInstance();
            return new TopicPreferencesDataRepository(injector.getRetrofit().create(TopicsApi.class),
                    injector.getRetrofit().create(RemoteUserTopicPreferencesApi.class), injector.getSharedStore());
        }
    }
}

package unnamed;

import com.tortemex.news2.bean.new_topic.NewTopicSubjects;

/**
 * Which sections of a topic page can be shown: those of a kind the page lays out (columns,
 * view points, reviews, second navigation and the comment section).
 */
public final class SubjectFilter {

    private SubjectFilter() {
    }

    public static boolean isValid(NewTopicSubjects subject) {
        if (subject == null || subject.getType() == null) {
            return false;
        }
        switch (subject.getType()) {
            case "column":
            case "point":
            case "review":
            case "secondnav":
            case "comment":
                return true;
            default:
                return false;
        }
    }
}

/*
 * Wraps a list of Topic values, which is passed to th3.f on construction. equals accepts another
 * Topics of the same size when HashSets of both lists pass th3.a. hashCode hashes the list itself,
 * and toString prints it after a fixed prefix.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class Topics {
    public final List<Topic> topics;

    public Topics(List<Topic> topics) {
        th3.f(topics, "topics");
        this.topics = topics;
    }

    public final List<Topic> getTopics() {
        return topics;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Topics)) return false;
        if (this.topics.size() != ((Topics) o).topics.size()) return false;
        return th3.a(new HashSet<>(this.topics), new HashSet<>(((Topics) o).topics));
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.topics);
    }

    @Override
    public String toString() {
        return "Topics=" + this.topics;
    }
}

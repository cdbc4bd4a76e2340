package unnamed;

public interface KeyEventInterceptor {
}

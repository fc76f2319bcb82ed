package bravelio;

public interface r {
    void invoke();
}

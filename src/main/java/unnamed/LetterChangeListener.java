/*
 * Interface with one callback receiving the newly selected side-bar letter as a string.
 */
package unnamed;

/**
 * 侧边字母栏选中的字母改变时回调
 */
public interface LetterChangeListener {

    void onLetterChanged(String letter);
}

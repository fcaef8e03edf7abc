package unnamed;

import android.view.KeyEvent;

/**
 * 键盘事件监听器扩展接口
 */
public interface KeyEventListener extends FrameListener {

    /**
     * 处理按键按下事件
     * @param event 按键事件
     */
    boolean onKeyDown(KeyEvent event);

    /**
     * 处理按键释放事件
     * @param event 按键事件
     */
    boolean onKeyUp(KeyEvent event);
}

/*
 * Checks the two constructors of JDayButton, reached by reflection and set accessible so they can
 * be called even if they are not public. The no-argument one should give a disabled button, and
 * the String one should use its argument as the button text. Each test looks up its own
 * constructor and clears its accessible flag at the end.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pellalix.swing.datepicker.JDayButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class JDayButtonTest {
    private JDayButton button;
    private Constructor<JDayButton> constructor;

    @Test
    public void testFalseAsDefault() throws NoSuchMethodException,
            SecurityException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        constructor = JDayButton.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        button = constructor.newInstance();

        // A button built without text is expected to start disabled.
        assertFalse(button.isEnabled());
        constructor.setAccessible(false);
    }

    @Test
    public void testJButtonInitialize() throws NoSuchMethodException,
            SecurityException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        constructor = JDayButton.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        button = constructor.newInstance("Button_text");

        assertEquals("Button_text", button.getText());
        constructor.setAccessible(false);
    }
}

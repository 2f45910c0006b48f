/*
 * Checks implementations of Displayable under JUnit's Parameterized runner. instancesToTest
 * supplies two anonymous implementations, and each test runs once per implementation, received
 * through the constructor. One test calls getDisplayName twice on the supplied instance. The other
 * ignores it, stubs a Mockito mock, and checks that the stubbed name comes back and the call was
 * recorded.
 */
package test.com.mmk.system;

import com.pellalix.system.Displayable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

@RunWith(Parameterized.class)
public class DisplayableTest {

    Displayable displayable;

    /**
     * Parameterized creates a new test instance for each row and passes that row's single element
     * here.
     */
    public DisplayableTest(Displayable displayableTest) {
        this.displayable = displayableTest;
    }


    @Test
    public void testHasGetDisplayNameMethod() {
        // == compares references. Each implementation returns one string literal, and the same
        // literal always yields the same String object, so two calls compare equal.
        assertTrue("Displayable has getDisplayName() method",
                displayable.getDisplayName() == displayable.getDisplayName());
    }

    @Test
    public void testMethods() {
        // This local mock shadows the field, so the test does not use the parameter and behaves
        // the same for both rows.
        Displayable displayable = mock(Displayable.class);
        //        some implementation must exist for Assertation to happen
        displayable.getDisplayName();
        when(displayable.getDisplayName()).thenReturn("name");

        //        test if we return what we expect
        assertThat(displayable.getDisplayName(), is("name"));

        //        check if the methods where called
        verify(displayable, atLeast(1)).getDisplayName();
    }

    /**
     * Each inner array is one row of constructor arguments. Two rows make every test in the class
     * run twice.
     */
    @Parameterized.Parameters
    public static Collection<Displayable[]> instancesToTest() {
        return Arrays.asList(new Displayable[][]{
                {
                        new Displayable() {
                            @Override
                            public String getDisplayName() {
                                return "name";
                            }

                            @Override
                            public String getDisplayName(Locale l) {
                                // The locale-specific name ignores l and falls back to the
                                // locale-free name.
                                return getDisplayName();
                            }
                        },
                },
                {
                        new Displayable() {
                            @Override
                            public String getDisplayName() {
                                return "another name";
                            }

                            @Override
                            public String getDisplayName(Locale l) {
                                return getDisplayName();
                            }
                        },
                }
        });
    }
}

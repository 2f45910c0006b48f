/*
 * Runs the real FileProducer.produceFile through a Mockito mock and checks that the mock saw
 * exactly one call.
 */
package test.com.mmk.ui;

import com.pellalix.ui.FileProducer;

import org.junit.Test;
import org.mockito.Mockito;

public class FileProducerTest {

    @Test
    public void testFileProducer() {
        // CALLS_REAL_METHODS makes the mock run the real method bodies, but no constructor runs
        // for a mock instance.
        FileProducer fileProducer = Mockito.mock(FileProducer.class, Mockito.CALLS_REAL_METHODS);
        fileProducer.produceFile();
        Mockito.verify(fileProducer, Mockito.times(1)).produceFile();
    }
}

package pdfview;

import static org.junit.Assert.assertEquals;

import com.shockwave.pdfium.util.Size;

import org.junit.Test;

import geometry.Size2;

public class PageSizeCalculatorTest {
    @Test
    public void widthFitScalesEveryPageToTheViewWidth() {
        // An A4 page (595x842) shown in a 300 px wide view.
        PageSizeCalculator calculator = new PageSizeCalculator(FitMode.WIDTH, new Size(595, 842),
                new Size(595, 842), new Size(300, 1000), false);

        Size2 page = calculator.getPageSize();
        assertEquals(300f, page.getWidth(), 0f);
        assertEquals(424f, page.getHeight(), 0f);
        Size2 half = calculator.measure(new Size(1190, 842));
        assertEquals(600f, half.getWidth(), 0.5f);
        assertEquals(424f, half.getHeight(), 0.5f);
    }

    @Test
    public void anEmptyPageMeasuresZero() {
        PageSizeCalculator calculator = new PageSizeCalculator(FitMode.BOTH, new Size(595, 842),
                new Size(595, 842), new Size(300, 400), true);
        Size2 empty = calculator.measure(new Size(0, 842));
        assertEquals(0f, empty.getWidth(), 0f);
        assertEquals(0f, empty.getHeight(), 0f);
    }
}

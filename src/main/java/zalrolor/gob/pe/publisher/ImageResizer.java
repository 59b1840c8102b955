/*
 * An empty public class with no fields or methods.
 */
package zalrolor.gob.pe.publisher;

public class ImageResizer {

}

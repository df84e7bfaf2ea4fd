// Stand-in for androidx.databinding.BindingAdapter (databinding-common, not served): the marker
// that names the layout attributes a binding adapter method handles.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}

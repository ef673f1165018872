/*
 * Stand-in for ButterKnife 7.x's @Bind annotation (butterknife.Bind), absent from the served
 * ButterKnife 8.8.1. The sources carry their generated *_ViewBinding classes, so the annotation
 * only marks the bound fields.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}

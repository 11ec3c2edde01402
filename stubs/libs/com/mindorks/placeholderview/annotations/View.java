// Stand-in for com.mindorks.placeholderview.annotations.View (PlaceHolderView), which no registry here serves: marks a field bound to the view with this id inside the object's layout.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface View {
    int value();
}

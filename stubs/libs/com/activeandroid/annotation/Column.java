// Stand-in for ActiveAndroid's @Column (no registry serves ActiveAndroid): marks a model field stored
// as a column; the column is the field name unless name says otherwise.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Real ActiveAndroid also offers ROLLBACK, ABORT, IGNORE.
     */
    enum ConflictAction {FAIL, REPLACE}

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    ConflictAction onUniqueConflicts() default ConflictAction.FAIL;
}

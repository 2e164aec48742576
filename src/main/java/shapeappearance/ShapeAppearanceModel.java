/*
 * Describes a shape by four corners and four edges: each corner has a CornerTreatment for its form
 * and a CornerSize for its extent, and each edge has an EdgeTreatment. Models are made through the
 * nested Builder. A builder starts from defaults, from an existing model via toBuilder, or from
 * theme styles and view attributes, where per-corner family and size attributes fall back to
 * shared ones and then to a given default. The with and transform methods copy the model into a
 * builder, replace the corner sizes and build a new model, leaving the one they start from
 * unchanged. isRoundRect tells whether the shape is a plain rounded rectangle for given bounds.
 */
package shapeappearance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.AttrRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import material.Styleable;

public class ShapeAppearanceModel {

    /**
     * A single RelativeCornerSize of 0.5, shared by every use of PILL.
     */
    public static final CornerSize PILL = new RelativeCornerSize(0.5f);

    /**
     * Callback for transformCornerSizes, called once for each corner with that corner's current
     * size; what it returns becomes the new size.
     */
    public interface CornerSizeUnaryOperator {
        @NonNull
        CornerSize apply(@NonNull CornerSize cornerSize);
    }

    /**
     * These fields are assigned only in constructors here; the with and transform methods build
     * new models rather than changing them.
     */
    CornerTreatment topLeftCorner;
    CornerTreatment topRightCorner;
    CornerTreatment bottomRightCorner;
    CornerTreatment bottomLeftCorner;
    CornerSize topLeftCornerSize;
    CornerSize topRightCornerSize;
    CornerSize bottomRightCornerSize;
    CornerSize bottomLeftCornerSize;
    EdgeTreatment topEdge;
    EdgeTreatment rightEdge;
    EdgeTreatment bottomEdge;
    EdgeTreatment leftEdge;

    @NonNull
    public static Builder builder() {
        // A builder with all defaults: ShapeFactory's default corner and edge treatments and
        // zero-size absolute corners.
        return new Builder();
    }

    @NonNull
    public static Builder builder(
            @NonNull Context context,
            @StyleRes int shapeAppearanceResId,
            @StyleRes int shapeAppearanceOverlayResId) {
        // A default corner size of 0 means corners with no size attribute in either style end up
        // at zero pixels.
        return builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId, 0);
    }

    @NonNull
    private static Builder builder(@NonNull Context context,
                                   @StyleRes int shapeAppearanceResId,
                                   @StyleRes int shapeAppearanceOverlayResId,
                                   @Dimension int cornerSize) {
        // The int size becomes an AbsoluteCornerSize, which does not depend on the bounds.
        return builder(
                context,
                shapeAppearanceResId,
                shapeAppearanceOverlayResId,
                new AbsoluteCornerSize(cornerSize));
    }

    @NonNull
    private static Builder builder(
            @NonNull Context context,
            @StyleRes int shapeAppearanceResId,
            @StyleRes int shapeAppearanceOverlayResId,
            @NonNull CornerSize defaultCornerSize) {
        // Any attributes from a ShapeAppearanceOverlay will be applied on top of the base
        // ShapeAppearance
        Context contextThemeWrapper =
                new ContextThemeWrapper(context, shapeAppearanceResId);
        // 0 means there is no overlay, so only the base style's attributes are read.
        if (shapeAppearanceOverlayResId != 0) {
            contextThemeWrapper = new ContextThemeWrapper(contextThemeWrapper, shapeAppearanceOverlayResId);
        }
        TypedArray a = contextThemeWrapper.obtainStyledAttributes(Styleable.ShapeAppearance);
        try {
            // A missing cornerFamily reads as 0, and each corner's own family defaults to that
            // shared value. With cornerFamily 1 and only cornerFamilyTopLeft 0 set, the top left
            // gets 0 and the other three get 1.
            int cornerFamily = a.getInt(Styleable.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = a.getInt(Styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = a.getInt(Styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomRight = a.getInt(Styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int cornerFamilyBottomLeft = a.getInt(Styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);

            // Sizes fall back the same way in two steps: a corner's own attribute, else
            // cornerSize, else defaultCornerSize.
            CornerSize cornerSize = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize cornerSizeTopLeft = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            CornerSize cornerSizeTopRight = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
            CornerSize cornerSizeBottomRight = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
            CornerSize cornerSizeBottomLeft = resolveCornerSize(a, Styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
            // Each corner setter applies the treatment first and the size second, so the size read
            // from the style wins over any size the new treatment would set on its own.
            return new Builder()
                    .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
                    .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
                    .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
                    .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws, and it runs
            // after the return value, the builder, is already computed.
            a.recycle();
        }
    }

    /**
     * Gets the builder from the passed in View attributes and styles, and returns it.
     *
     * @param context The View's context.
     * @param attrs The attribute set for the View from which to inflate a ShapeAppearanceModel.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *     resource that supplies default values for the view. Can be 0 to not look for defaults.
     * @param defStyleRes A resource identifier of a style resource that supplies default values for
     *     the view, used only if defStyleAttr is 0 or can not be found in the theme. Can be 0 to not
     *     look for defaults.
     * @return A builder to create a ShapeAppearanceModel from the defined ShapeAppearance, if any.
     */
    @NonNull
    public static Builder builder(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        // Passes 0 as the default corner size, so corners left unset by the styles get zero size.
        return builder(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    /** @see #builder(Context, AttributeSet, int, int) */
    @NonNull
    public static Builder builder(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes,
            @Dimension int defaultCornerSize) {
        return builder(
                context,
                attrs,
                defStyleAttr,
                defStyleRes,
                new AbsoluteCornerSize(defaultCornerSize));
    }

    /** @see #builder(Context, AttributeSet, int, int) */
    @NonNull
    public static Builder builder(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes,
            @NonNull CornerSize defaultCornerSize) {
        // Only two attributes are read from the view: the shapeAppearance and
        // shapeAppearanceOverlay style ids, each 0 when not set in attrs, defStyleAttr or
        // defStyleRes.
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, Styleable.MaterialShape, defStyleAttr, defStyleRes);

        int shapeAppearanceResId = a.getResourceId(Styleable.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(Styleable.MaterialShape_shapeAppearanceOverlay, 0);
        // The ids are plain ints already copied out, so the array can be recycled before the
        // styles themselves are read.
        a.recycle();

        return builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    @NonNull
    private static CornerSize resolveCornerSize(
            @NonNull TypedArray a, int index, @NonNull CornerSize defaultValue) {
        // peekValue gives null when the attribute is absent, which selects the fallback; any value
        // type other than dimension or fraction also falls back.
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defaultValue;
        }

        if (value.type == TypedValue.TYPE_DIMENSION) {
            // complexToDimensionPixelSize converts with the current display metrics, rounds to a
            // whole pixel and turns any nonzero dimension into at least one pixel.
            return new AbsoluteCornerSize(
                    TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // With base and parent base both 1, getFraction returns the fraction itself, so a
            // value of 50% becomes RelativeCornerSize(0.5).
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }

        return defaultValue;
    }

    @NonNull
    public EdgeTreatment getBottomEdge() {
        // The getters return the stored objects themselves, not copies.
        return bottomEdge;
    }

    @NonNull
    public CornerTreatment getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    @NonNull
    public CornerSize getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    @NonNull
    public CornerTreatment getBottomRightCorner() {
        return bottomRightCorner;
    }

    @NonNull
    public CornerSize getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    @NonNull
    public EdgeTreatment getLeftEdge() {
        return leftEdge;
    }

    @NonNull
    public EdgeTreatment getRightEdge() {
        return rightEdge;
    }

    @NonNull
    public EdgeTreatment getTopEdge() {
        return topEdge;
    }

    @NonNull
    public CornerTreatment getTopLeftCorner() {
        return topLeftCorner;
    }

    @NonNull
    public CornerSize getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    @NonNull
    public CornerTreatment getTopRightCorner() {
        return topRightCorner;
    }

    @NonNull
    public CornerSize getTopRightCornerSize() {
        return topRightCornerSize;
    }

    public boolean isRoundRect(@NonNull RectF bounds) {
        // True only when all three checks hold for these bounds. Each edge must be exactly
        // EdgeTreatment, since getClass().equals rejects subclasses. All four sizes must resolve
        // to the same float, and each corner treatment must be a RoundedCornerTreatment or a
        // subclass. A null corner treatment, which the builder accepts, fails the instanceof test
        // and gives false.
        boolean hasRoundEdges =
                leftEdge.getClass().equals(EdgeTreatment.class)
                        && rightEdge.getClass().equals(EdgeTreatment.class)
                        && topEdge.getClass().equals(EdgeTreatment.class)
                        && bottomEdge.getClass().equals(EdgeTreatment.class);
        float cornerSize = topLeftCornerSize.getCornerSize(bounds);
        // Sizes are compared with exact float equality against the top-left value, so 8.0 and
        // 8.0001 count as different.
        boolean hasSameCornerSize =
                topRightCornerSize.getCornerSize(bounds) == cornerSize
                        && bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
                        && bottomRightCornerSize.getCornerSize(bounds) == cornerSize;
        boolean hasRoundCornerTreatment =
                topRightCorner instanceof RoundedCornerTreatment
                        && topLeftCorner instanceof RoundedCornerTreatment
                        && bottomRightCorner instanceof RoundedCornerTreatment
                        && bottomLeftCorner instanceof RoundedCornerTreatment;

        return hasRoundEdges && hasSameCornerSize && hasRoundCornerTreatment;
    }

    @NonNull
    public Builder toBuilder() {
        // The new builder starts with references to this model's treatments and sizes, and setting
        // new ones on it does not change this model.
        return new Builder(this);
    }

    /**
     * Returns a ShapeAppearanceModel with all corners set to the provided cornerRadius.
     */
    @NonNull
    public ShapeAppearanceModel withUniformCornerSize(@FloatRange(from = 0) float cornerRadius) {
        // The radius becomes an absolute size on each corner, while treatments and edges stay as
        // in this model.
        return toBuilder().setAllCornerSizes(cornerRadius).build();
    }

    /** Returns a ShapeAppearanceModel made by overriding the corner sizes with the provided value. */
    @NonNull
    public ShapeAppearanceModel withCornerSize(@NonNull CornerSize cornerSize) {
        // All four corners share the one CornerSize instance passed in.
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    /**
     * Returns a ShapeAppearanceModel where the corner sizes have been transformed with the provided
     * operator.
     */
    @NonNull
    public ShapeAppearanceModel transformCornerSizes(
            @NonNull CornerSizeUnaryOperator operator) {
        // The operator is applied to the current sizes in the order top left, top right, bottom
        // left, bottom right, and its results replace them in a copy.
        return toBuilder()
                .setTopLeftCornerSize(operator.apply(getTopLeftCornerSize()))
                .setTopRightCornerSize(operator.apply(getTopRightCornerSize()))
                .setBottomLeftCornerSize(operator.apply(getBottomLeftCornerSize()))
                .setBottomRightCornerSize(operator.apply(getBottomRightCornerSize()))
                .build();
    }

    private ShapeAppearanceModel(Builder builder) {
        // Copies references from the builder, so later setter calls on the same builder replace
        // the builder's own fields and leave models already built unchanged.
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomRightCorner = builder.bottomRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;

        topEdge = builder.topEdge;
        rightEdge = builder.rightEdge;
        bottomEdge = builder.bottomEdge;
        leftEdge = builder.leftEdge;
    }

    public ShapeAppearanceModel() {
        // Gives the same defaults as building an untouched Builder: ShapeFactory's default
        // treatments, zero-size corners and default edges.
        topLeftCorner = ShapeFactory.createDefaultCornerTreatment();
        topRightCorner = ShapeFactory.createDefaultCornerTreatment();
        bottomRightCorner = ShapeFactory.createDefaultCornerTreatment();
        bottomLeftCorner = ShapeFactory.createDefaultCornerTreatment();

        topLeftCornerSize = new AbsoluteCornerSize(0);
        topRightCornerSize = new AbsoluteCornerSize(0);
        bottomRightCornerSize = new AbsoluteCornerSize(0);
        bottomLeftCornerSize = new AbsoluteCornerSize(0);

        topEdge = ShapeFactory.createDefaultEdgeTreatment();
        rightEdge = ShapeFactory.createDefaultEdgeTreatment();
        bottomEdge = ShapeFactory.createDefaultEdgeTreatment();
        leftEdge = ShapeFactory.createDefaultEdgeTreatment();
    }

    /**
     * Setters return this so calls can be chained. build can be called more than once, each time
     * giving a new model from the current fields.
     */
    public static final class Builder {
        @NonNull private CornerTreatment topLeftCorner = ShapeFactory.createDefaultCornerTreatment();
        @NonNull private CornerTreatment topRightCorner = ShapeFactory.createDefaultCornerTreatment();
        @NonNull private CornerTreatment bottomRightCorner = ShapeFactory.createDefaultCornerTreatment();
        @NonNull private CornerTreatment bottomLeftCorner = ShapeFactory.createDefaultCornerTreatment();
        @NonNull private CornerSize topLeftCornerSize = new AbsoluteCornerSize(0);
        @NonNull private CornerSize topRightCornerSize = new AbsoluteCornerSize(0);
        @NonNull private CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0);
        @NonNull private CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0);

        @NonNull
        private EdgeTreatment topEdge = ShapeFactory.createDefaultEdgeTreatment();

        @NonNull
        private EdgeTreatment rightEdge = ShapeFactory.createDefaultEdgeTreatment();

        @NonNull
        private EdgeTreatment bottomEdge = ShapeFactory.createDefaultEdgeTreatment();

        @NonNull
        private EdgeTreatment leftEdge = ShapeFactory.createDefaultEdgeTreatment();

        /**
         * Returns the size a corner treatment carries, radius for rounded and size for cut, or -1
         * for null or any other treatment type. -1 means there is no size to copy, so a treatment
         * whose own value is -1 is handled the same way.
         */
        private static float getCornerSizeValue(CornerTreatment treatment) {
            if (treatment instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment) treatment).radius;
            }
            if (treatment instanceof CutCornerTreatment) {
                return ((CutCornerTreatment) treatment).size;
            }
            return -1;
        }

        public Builder() {
        }

        public Builder(@NonNull ShapeAppearanceModel model) {
            // Copies the model's references field by field, as toBuilder relies on.
            topLeftCorner = model.topLeftCorner;
            topRightCorner = model.topRightCorner;
            bottomRightCorner = model.bottomRightCorner;
            bottomLeftCorner = model.bottomLeftCorner;
            topLeftCornerSize = model.topLeftCornerSize;
            topRightCornerSize = model.topRightCornerSize;
            bottomRightCornerSize = model.bottomRightCornerSize;
            bottomLeftCornerSize = model.bottomLeftCornerSize;

            topEdge = model.topEdge;
            rightEdge = model.rightEdge;
            bottomEdge = model.bottomEdge;
            leftEdge = model.leftEdge;
        }

        public Builder setAllCornerSizes(@Dimension float size) {
            // The float form creates a separate AbsoluteCornerSize for each corner.
            return setTopLeftCornerSize(size)
                    .setTopRightCornerSize(size)
                    .setBottomRightCornerSize(size)
                    .setBottomLeftCornerSize(size);
        }

        public Builder setAllCornerSizes(@NonNull CornerSize size) {
            // The CornerSize form puts the same instance on all four corners.
            return setTopLeftCornerSize(size)
                    .setTopRightCornerSize(size)
                    .setBottomRightCornerSize(size)
                    .setBottomLeftCornerSize(size);
        }

        @NonNull
        public Builder setTopLeftCorner(int topLeftCornerFamily,
                                        @NonNull CornerSize topLeftCornerSize) {
            // ShapeFactory turns the family into a treatment, then the given size overrides
            // whatever size that treatment set.
            return setTopLeftCornerTreatment(ShapeFactory.createCornerTreatment(topLeftCornerFamily))
                    .setTopLeftCornerSize(topLeftCornerSize);
        }

        /**
         * Sets the corner treatment for the top left corner.
         *
         * @param topLeftCorner Corner treatment applied to the top left corner
         */
        @NonNull
        public Builder setTopLeftCornerTreatment(@Nullable CornerTreatment topLeftCorner) {
            // Setting a treatment also sets the corner size when the treatment carries one, so
            // order matters: after setTopLeftCornerSize(4), a rounded treatment whose radius is 8
            // leaves the top left at an absolute size of 8, while a treatment without a size keeps
            // the 4.
            this.topLeftCorner = topLeftCorner;
            float v = getCornerSizeValue(this.topLeftCorner);
            if (v != -1) {
                setTopLeftCornerSize(v);
            }
            return this;
        }

        public Builder setTopLeftCornerSize(@Dimension float topLeftCornerSize) {
            // The float is wrapped in an AbsoluteCornerSize.
            this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
            return this;
        }

        public Builder setTopLeftCornerSize(@NonNull CornerSize topLeftCornerSize) {
            this.topLeftCornerSize = topLeftCornerSize;
            return this;
        }

        @NonNull
        public Builder setTopRightCorner(
                int topRightCornerFamily, @NonNull CornerSize topRightCornerSize) {
            // Same order as the top left: the treatment first, then the explicit size.
            return setTopRightCornerTreatment(
                    ShapeFactory.createCornerTreatment(topRightCornerFamily))
                    .setTopRightCornerSize(topRightCornerSize);
        }

        /**
         * Sets the corner treatment for the top right corner.
         *
         * @param topRightCorner Corner treatment applied to the top right corner
         */
        @NonNull
        public Builder setTopRightCornerTreatment(@Nullable CornerTreatment topRightCorner) {
            // As for the top left, a treatment that carries a size replaces the current top-right
            // size.
            this.topRightCorner = topRightCorner;
            float v = getCornerSizeValue(this.topRightCorner);
            if (v != -1) {
                setTopRightCornerSize(v);
            }
            return this;
        }

        public Builder setTopRightCornerSize(@Dimension float topRightCornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
            return this;
        }


        /**
         * Sets the corner size for the top right corner.
         *
         * @param topRightCornerSize size of the top right corner {@link CornerTreatment}
         */
        @NonNull
        public Builder setTopRightCornerSize(@NonNull CornerSize topRightCornerSize) {
            this.topRightCornerSize = topRightCornerSize;
            return this;
        }

        /**
         * Sets the corner treatment for the bottom left corner.
         *
         * @param bottomLeftCornerFamily the corner family of the treatment
         */
        @NonNull
        public Builder setBottomLeftCorner(
                int bottomLeftCornerFamily, @NonNull CornerSize bottomLeftCornerSize) {
            // The treatment is set before the size, so the passed size is the one that remains.
            return setBottomLeftCornerTreatment(
                    ShapeFactory.createCornerTreatment(bottomLeftCornerFamily))
                    .setBottomLeftCornerSize(bottomLeftCornerSize);
        }

        /**
         * Sets the corner treatment for the bottom left corner.
         *
         * @param bottomLeftCorner Corner treatment applied to the bottom left corner
         */
        @NonNull
        public Builder setBottomLeftCornerTreatment(@Nullable CornerTreatment bottomLeftCorner) {
            // A rounded or cut treatment here also overwrites the bottom-left size with its own
            // value.
            this.bottomLeftCorner = bottomLeftCorner;
            float v = getCornerSizeValue(this.bottomLeftCorner);
            if (v != -1) {
                setBottomLeftCornerSize(v);
            }
            return this;
        }

        public Builder setBottomLeftCornerSize(@Dimension float bottomLeftCornerSize) {
            this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
            return this;
        }

        public Builder setBottomLeftCornerSize(@NonNull CornerSize bottomLeftCornerSize) {
            this.bottomLeftCornerSize = bottomLeftCornerSize;
            return this;
        }

        /**
         * Sets the corner treatment for the bottom right corner.
         *
         * @param bottomRightCornerFamily the corner family of the treatment
         */
        @NonNull
        public Builder setBottomRightCorner(
                int bottomRightCornerFamily, @NonNull CornerSize bottomRightCornerSize) {
            // The treatment is set before the size, so the passed size is the one that remains.
            return setBottomRightCornerTreatment(
                    ShapeFactory.createCornerTreatment(bottomRightCornerFamily))
                    .setBottomRightCornerSize(bottomRightCornerSize);
        }

        /**
         * Sets the corner treatment for the bottom right corner.
         *
         * @param bottomRightCorner Corner treatment applied to the bottom right corner
         */
        @NonNull
        public Builder setBottomRightCornerTreatment(@Nullable CornerTreatment bottomRightCorner) {
            // A rounded or cut treatment here also overwrites the bottom-right size with its own
            // value.
            this.bottomRightCorner = bottomRightCorner;
            float v = getCornerSizeValue(this.bottomRightCorner);
            if (v != -1) {
                setBottomRightCornerSize(v);
            }
            return this;
        }

        public Builder setBottomRightCornerSize(@Dimension float bottomRightCornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
            return this;
        }

        public Builder setBottomRightCornerSize(@NonNull CornerSize bottomRightCornerSize) {
            this.bottomRightCornerSize = bottomRightCornerSize;
            return this;
        }

        @NonNull
        public ShapeAppearanceModel build() {
            // Each call gives a new model from the builder's current fields.
            return new ShapeAppearanceModel(this);
        }
    }

}

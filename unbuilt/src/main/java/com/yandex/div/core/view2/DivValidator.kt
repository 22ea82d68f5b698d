/*
 * Checks whether a div can be laid out, answering true for every div kind except grids. For a
 * grid, each item is placed in the leftmost column with the fewest rows still occupied. A span
 * past the right edge, an overlap or an uneven last row rejects the grid. A wrap-content grid is
 * also rejected on an axis when all of its children match the parent on that axis.
 */
package com.yandex.div.core.view2

import androidx.appcompat.graphics.drawable.Logs
import com.yandex.div.core.dagger.DivScope
import g3.Logger
import h3.DivVisitor
import javax.inject.Inject
import t3.ExpressionResolver
import w3.Div
import w3.DivSize

@DivScope
class DivValidator @Inject constructor() : DivVisitor<Boolean>() {

    override fun defaultVisit(data: Div, resolver: ExpressionResolver): Boolean {
        return true
    }

    fun validate(div: Div, resolver: ExpressionResolver): Boolean {
        return visit(div, resolver)
    }

    override fun visit(data: Div.Grid, resolver: ExpressionResolver): Boolean {
        val columnCount = data.value.columnCount.evaluate(resolver).safeToInt()
        // Each entry counts the rows still occupied in that column, relative to the current row.
        val cells = IntArray(columnCount)

        var matchParentWidthChildren = 0
        var matchParentHeightChildren = 0

        data.value.items.forEach { item ->
            val min = cells.minOrNull() ?: 0
            val columnIndex = cells.indexOf(min)
            for (i in cells.indices) {
                cells[i] = Math.max(0, cells[i] - min)
            }

            val itemColumnSpan = item.value().columnSpan?.evaluate(resolver)?.safeToInt() ?: 1
            val itemRowSpan = item.value().rowSpan?.evaluate(resolver)?.safeToInt() ?: 1

            val lastPosition = columnIndex + itemColumnSpan
            if (lastPosition > columnCount) return false
            for (i in columnIndex until lastPosition) {
                // A nonzero count means a spanned column is still covered by an earlier item.
                if (cells[i] > 0) return false
                cells[i] = itemRowSpan
            }

            val width = item.value().width
            if (width is DivSize.MatchParent) {
                matchParentWidthChildren++
            }

            val height = item.value().height
            if (height is DivSize.MatchParent) {
                matchParentHeightChildren++
            }
        }

        val width = data.value.width
        // A wrap_content grid is rejected when every child is match_parent, including when there
        // are no items.
        if (width is DivSize.WrapContent && matchParentWidthChildren == data.value.items.size) {
            return false
        }
        val height = data.value.height
        if (height is DivSize.WrapContent && matchParentHeightChildren == data.value.items.size) {
            return false
        }

        // Every column must end with the same remaining height, so no row is left partly filled.
        for (element in cells) {
            if (element != cells.first()) return false
        }

        return true
    }

    // Converts to Int, clamping values outside the Int range to its bounds.
    private fun Long.safeToInt(): Int {
        // Values in Int range have all bits from 31 up equal, so the shift gives 0 or -1, while
        // 2^31 gives 1 and is clamped to Int.MAX_VALUE.
        val high = this shr 31
        if (high == 0L || high == -1L) {
            return toInt()
        }
        if (Logger.isEnabled) {
            Logs.concat("Unable convert '", this, "' to Int")
        }
        return if (this > 0L) Int.MAX_VALUE else Int.MIN_VALUE
    }
}

package com.norvelin.pcc.view.adapter.holder

import android.view.View

class QueueIDViewHolder(itemView: View) : TodoViewHolder(itemView)

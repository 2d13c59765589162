package com.norvelin.pcc.view.activity

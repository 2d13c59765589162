package com.norvelin.inappupdates.init
